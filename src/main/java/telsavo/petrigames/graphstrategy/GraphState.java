/*
 * Immutable state of a graph strategy that holds the id Graph assigned it, the decision-set BDD it
 * stands for and its mcut flag. Flow refers to it only by id.
 */
package telsavo.petrigames.graphstrategy;

import com.github.javabdd.BDD;

/**
 * A state of a graph strategy: its id, the decision set it stands for, and whether it is an mcut.
 */
public class GraphState {

    private final int id;
    private final BDD state;
    private final boolean mcut;

    public GraphState(int id, BDD state, boolean mcut) {
        this.id = id;
        this.state = state;
        this.mcut = mcut;
    }

    public int getId() {
        return id;
    }

    public BDD getState() {
        return state;
    }

    public boolean isMcut() {
        return mcut;
    }

}
