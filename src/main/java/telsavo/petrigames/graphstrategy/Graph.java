/*
 * Collects the states and flows of a graph strategy, with each decision-set BDD mapped to a single
 * state. addState uses the current list size as the id, and flows refer to states only through
 * these ids. The copy constructor shares the GraphState and Flow objects but builds its own lists
 * and map.
 */
package telsavo.petrigames.graphstrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.github.javabdd.BDD;

import briteren.apt.adt.pn.Transition;

/**
 * A finite graph strategy: states numbered in order of addition (the initial state 0) and the
 * flows between them.
 */
public class Graph {

    private String name;
    private final List<GraphState> states = new ArrayList<>();
    /**
     * Lookup that addState uses to reject a repeated decision set and that addFlow uses to turn
     * BDDs into state ids.
     */
    private final Map<BDD, GraphState> byBDD = new HashMap<>();
    private final List<Flow> flows = new ArrayList<>();

    public Graph(String name) {
        this.name = name;
    }

    public Graph(Graph graph) {
        this.name = graph.name;
        this.states.addAll(graph.states);
        this.byBDD.putAll(graph.byBDD);
        this.flows.addAll(graph.flows);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Makes state the first state of the graph.
     */
    public void setInitial(GraphState state) {
        // Inserts at index 0 without checking byBDD, so this state always comes first in
        // getStates.
        states.add(0, state);
        byBDD.put(state.getState(), state);
    }

    /**
     * Adds the decision set with the next id; returns false when it is already a state.
     */
    public boolean addState(BDD state, boolean mcut) {
        if (byBDD.containsKey(state)) {
            return false;
        }
        // The id is the list size before the add; on a graph that holds only its initial state,
        // the next added state gets id 1.
        GraphState s = new GraphState(states.size(), state, mcut);
        states.add(s);
        byBDD.put(state, s);
        return true;
    }

    /**
     * Adds the flow between two known states; returns false when it is already there.
     */
    public boolean addFlow(BDD pre, BDD succ, Transition t) {
        // Both BDDs must already be states; for an unknown BDD, get returns null and the call
        // throws.
        int source = byBDD.get(pre).getId();
        int target = byBDD.get(succ).getId();
        for (Flow f : flows) {
            // Transitions are compared by reference, and a null ⊤-resolution transition matches
            // only another null.
            if (f.getSourceid() == source && f.getTargetid() == target && f.getTransition() == t) {
                return false;
            }
        }
        // ArrayList.add always returns true, so a newly stored flow reports true.
        return flows.add(new Flow(source, target, t));
    }

    /**
     * Returns the live list, so a caller that changes it changes the graph.
     */
    public List<GraphState> getStates() {
        return states;
    }

    public List<Flow> getFlows() {
        return flows;
    }

}
