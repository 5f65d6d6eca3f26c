/*
 * Immutable edge of a graph strategy that holds the ids of its source and target states and the
 * game transition fired, or null for the edge that resolves ⊤.
 */
package telsavo.petrigames.graphstrategy;

import briteren.apt.adt.pn.Transition;

/**
 * An edge of a graph strategy between two state ids. The transition is null for the edge on
 * which the system players resolve their undecided commitments.
 */
public class Flow {

    private final int sourceid;
    private final int targetid;
    /**
     * Graph.addFlow compares this field by reference, so two flows count as duplicates only when
     * they hold the same Transition object.
     */
    private final Transition transition;

    public Flow(int sourceid, int targetid, Transition transition) {
        this.sourceid = sourceid;
        this.targetid = targetid;
        this.transition = transition;
    }

    public int getSourceid() {
        return sourceid;
    }

    public int getTargetid() {
        return targetid;
    }

    public Transition getTransition() {
        return transition;
    }

}
