/*
 * A Transition node adds a label fixed at creation and typed views of its neighbours, which are
 * always places.
 */
package briteren.apt.adt.pn;

import java.util.Set;

/**
 * A transition of a PetriNet; its label defaults to its id.
 */
public class Transition extends Node {

    private final String label;

    Transition(String id, String label) {
        super(id);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Set<Place> getPreset() {
        return nodes(presetEdges);
    }

    public Set<Place> getPostset() {
        return nodes(postsetEdges);
    }

}
