/*
 * Builds and stores one net. Nodes are created through this class, which keeps ids unique across
 * places and transitions, and each arc is registered both here and on its two end nodes. Create
 * nodes before the flows that name them, because createFlow looks both ends up by id. The getters
 * hand out copies in creation order, so changing those copies does not alter the net.
 */
package briteren.apt.adt.pn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A place/transition net: places, transitions, weighted flows and the initial marking (the
 * places' initial tokens). Nodes and flows keep the order in which they were created.
 */
public class PetriNet {

    /**
     * May be null, as PNParserOutput starts with it; error messages then show null as the net's
     * name.
     */
    private String name;
    private final Map<String, Place> places = new LinkedHashMap<>();
    private final Map<String, Transition> transitions = new LinkedHashMap<>();
    private final List<Flow> edges = new ArrayList<>();

    public PetriNet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @throws IllegalArgumentException if a node with this id exists
     */
    public Place createPlace(String id) {
        checkFree(id);
        Place p = new Place(id);
        places.put(id, p);
        return p;
    }

    public Transition createTransition(String id) {
        return createTransition(id, id);
    }

    /**
     * @throws IllegalArgumentException if a node with this id exists
     */
    public Transition createTransition(String id, String label) {
        checkFree(id);
        Transition t = new Transition(id, label);
        transitions.put(id, t);
        return t;
    }

    /**
     * Adds the arc from the node sourceId to the node targetId; a second arc between the same
     * nodes adds to the weight of the first.
     *
     * @throws IllegalArgumentException if a node is unknown or both are of the same kind
     */
    public Flow createFlow(String sourceId, String targetId, int weight) {
        Node source = getNode(sourceId);
        Node target = getNode(targetId);
        // Both sides are true when both nodes are places and both are false when both are
        // transitions, which are exactly the cases to reject.
        if (source instanceof Place == target instanceof Place) {
            throw new IllegalArgumentException("A flow must connect a place and a transition: " + sourceId + " -> " + targetId);
        }
        // Repeated arcs merge: createFlow("p", "t", 2) followed by createFlow("p", "t", 3) returns
        // the same Flow with weight 5 and leaves edges unchanged.
        Flow f = source.postsetEdges.get(target);
        if (f != null) {
            f.setWeight(f.getWeight() + weight);
            return f;
        }
        f = new Flow(source, target, weight);
        source.postsetEdges.put(target, f);
        target.presetEdges.put(source, f);
        edges.add(f);
        return f;
    }

    /**
     * @throws IllegalArgumentException if there is no node with this id
     */
    public Node getNode(String id) {
        // checkFree keeps ids unique across both maps, so looking in places first never hides a
        // transition.
        Node n = places.containsKey(id) ? places.get(id) : transitions.get(id);
        if (n == null) {
            throw new IllegalArgumentException("Unknown node '" + id + "' in net " + name);
        }
        return n;
    }

    public Place getPlace(String id) {
        // Unlike getNode, returns null when the id is unknown or names a transition.
        return places.get(id);
    }

    public Transition getTransition(String id) {
        return transitions.get(id);
    }

    public Set<Place> getPlaces() {
        return new LinkedHashSet<>(places.values());
    }

    public Set<Transition> getTransitions() {
        return new LinkedHashSet<>(transitions.values());
    }

    public List<Flow> getEdges() {
        return new ArrayList<>(edges);
    }

    private void checkFree(String id) {
        if (places.containsKey(id) || transitions.containsKey(id)) {
            throw new IllegalArgumentException("Node '" + id + "' already exists in net " + name);
        }
    }

}
