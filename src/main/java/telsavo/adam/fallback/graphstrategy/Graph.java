/*
 * Records a strategy graph in three parallel structures: the state list, whose index is each
 * state's id; the matching mcut flags; and a map from state back to id, which addFlow uses to turn
 * states into ids. States must be added before the flows that name them. The getters return the
 * internal lists, so changing them would break the parallel indexing.
 */
package telsavo.adam.fallback.graphstrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import briteren.apt.adt.pn.Transition;

import telsavo.adam.fallback.logic.DecisionSet;
import telsavo.petrigames.graphstrategy.Flow;

/**
 * A graph strategy over explicit states: states numbered in order of addition (the initial state
 * 0), their mcut flags and the flows between them.
 */
public class Graph {

    private final String name;
    private final List<DecisionSet> states = new ArrayList<>();
    private final List<Boolean> mcuts = new ArrayList<>();
    private final Map<DecisionSet, Integer> ids = new HashMap<>();
    private final List<Flow> flows = new ArrayList<>();

    public Graph(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds the state with the next id; returns false when it is already a state.
     */
    public boolean addState(DecisionSet state, boolean mcut) {
        // A repeated state keeps its first id and mcut flag. The boolean result lets the caller
        // recurse only into new states.
        if (ids.containsKey(state)) {
            return false;
        }
        ids.put(state, states.size());
        states.add(state);
        mcuts.add(mcut);
        return true;
    }

    /**
     * Adds the flow between two known states; t is null for the resolution of ⊤.
     */
    public void addFlow(DecisionSet pre, DecisionSet succ, Transition t) {
        flows.add(new Flow(ids.get(pre), ids.get(succ), t));
    }

    public List<DecisionSet> getStates() {
        return states;
    }

    public List<Boolean> getMcuts() {
        return mcuts;
    }

    public List<Flow> getFlows() {
        return flows;
    }

}
