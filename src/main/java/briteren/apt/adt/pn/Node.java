/*
 * Holds what places and transitions share: the id, a key-value store of extensions, and the arcs
 * indexed by the node at their other end. PetriNet.createFlow fills presetEdges and postsetEdges
 * directly. As a result each map holds at most one Flow per neighbour, and both ends of an arc see
 * the same Flow object.
 */
package briteren.apt.adt.pn;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A place or a transition of a PetriNet: an id, its attributes (extensions) and its arcs.
 * Presets and postsets keep the order in which the flows were added.
 */
public abstract class Node {

    private final String id;
    private final Map<String, Object> extensions = new HashMap<>();
    final Map<Node, Flow> presetEdges = new LinkedHashMap<>();
    final Map<Node, Flow> postsetEdges = new LinkedHashMap<>();

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Object getExtension(String key) {
        return extensions.get(key);
    }

    public void putExtension(String key, Object value) {
        extensions.put(key, value);
    }

    public Map<String, Object> getExtensions() {
        return Collections.unmodifiableMap(extensions);
    }

    /**
     * The flow from node to this node, or null.
     */
    public Flow getPresetEdge(Node node) {
        return presetEdges.get(node);
    }

    /**
     * The flow from this node to node, or null.
     */
    public Flow getPostsetEdge(Node node) {
        return postsetEdges.get(node);
    }

    public Set<Flow> getPresetEdges() {
        // Returns a fresh set on each call, so callers may change it without touching the node's
        // arcs.
        return new LinkedHashSet<>(presetEdges.values());
    }

    public Set<Flow> getPostsetEdges() {
        return new LinkedHashSet<>(postsetEdges.values());
    }

    @SuppressWarnings("unchecked")
    <N extends Node> Set<N> nodes(Map<Node, Flow> edges) {
        Set<N> nodes = new LinkedHashSet<>();
        for (Node n : edges.keySet()) {
            nodes.add((N) n);
        }
        return nodes;
    }

    @Override
    public String toString() {
        return id;
    }

}
