/*
 * Turns parser callbacks into calls on one PetriNet, created together with this output and
 * returned by getPetriNet, so one instance serves one parse. Places and transitions must be
 * reported before the flows and the marking that name them, because both look ids up and throw on
 * unknown ones. Places keep every option as an extension, including a "label" key.
 */
package briteren.apt.io.parser.impl;

import java.util.Map;

import org.antlr.runtime.TokenStream;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.adt.pn.Place;
import briteren.apt.adt.pn.Transition;
import briteren.apt.io.parser.IPNParserOutput;

/**
 * Builds a PetriNet from what a Petri-net parser reports. Options become the nodes' extensions;
 * a transition's "label" option becomes its label. The PetriNet's IllegalArgumentException for
 * an unknown or duplicate node id passes through.
 */
public class PNParserOutput implements IPNParserOutput<PetriNet> {

    private final PetriNet net = new PetriNet(null);

    public PetriNet getPetriNet() {
        return net;
    }

    /**
     * Every net this output builds is a PetriNet, so the type is not kept.
     */
    @Override
    public void setType(Type type) {
    }

    @Override
    public void setName(String name) {
        net.setName(name);
    }

    @Override
    public void addPlace(String id, Map<String, Object> options, TokenStream input) {
        Place p = net.createPlace(id);
        for (Map.Entry<String, Object> e : options.entrySet()) {
            p.putExtension(e.getKey(), e.getValue());
        }
    }

    @Override
    public void addTransition(String id, Map<String, Object> options, TokenStream input) {
        Object label = options.get("label");
        // The label option becomes text through toString; without it the label falls back to the
        // id, just as createTransition(id) does.
        Transition t = net.createTransition(id, label != null ? label.toString() : id);
        for (Map.Entry<String, Object> e : options.entrySet()) {
            // Skipped because it is already held as the label.
            if (!e.getKey().equals("label")) {
                t.putExtension(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public void addFlow(String sourceId, String targetId, int weight) {
        net.createFlow(sourceId, targetId, weight);
    }

    /**
     * @throws IllegalArgumentException if an id is not a place of the net
     */
    @Override
    public void setInitialMarking(Map<String, Integer> marking) {
        for (Map.Entry<String, Integer> e : marking.entrySet()) {
            // Uses getPlace rather than getNode, so a transition id yields null here and is
            // rejected as well. Places missing from the map keep their current count.
            Place p = net.getPlace(e.getKey());
            if (p == null) {
                throw new IllegalArgumentException("Unknown place '" + e.getKey() + "' in net " + net.getName());
            }
            p.setInitialToken(e.getValue());
        }
    }

}
