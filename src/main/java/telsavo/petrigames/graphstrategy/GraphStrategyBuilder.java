/*
 * Walks the game's successor function from the initial state and records states and edges in the
 * graph strategy held by GraphStrategyData. visit and add call each other. add registers a
 * successor and its edge, and it recurses only when the successor is new, so each state is
 * expanded at most once. Every mcut resets the set of states seen since the last mcut, which
 * steers the next system choices away from states already visited in the current stretch.
 */
package telsavo.petrigames.graphstrategy;

import com.github.javabdd.BDD;

import briteren.apt.adt.pn.Transition;
import briteren.apt.util.Pair;

import telsavo.petrigames.logic.PetriGame;

/**
 * Builds one graph strategy of the BDD solver depth first from the initial state: an mcut keeps
 * every environment successor, a system state one successor inside the winning region,
 * preferably one not visited since the last mcut, always the first in the game's fixed order.
 */
public class GraphStrategyBuilder {

    public static Graph build(PetriGame game) {
        GraphStrategyData data = new GraphStrategyData(0, game);
        BDD init = game.getInitialState();
        data.setInitialState(init);
        visit(data, init);
        return data.getStrategy();
    }

    /**
     * Adds the chosen successors of a state and recurses into the new ones.
     */
    private static void visit(GraphStrategyData data, BDD state) {
        PetriGame game = data.getGame();
        // At an mcut every successor is kept, because a strategy must answer every environment
        // move.
        if (game.isMcut(state)) {
            data.clearStatesTillLastMcut();
            for (Pair<BDD, Transition> succ : game.getSuccessors(state)) {
                add(data, state, succ);
            }
            return;
        }
        // Records the state so that later choices can tell it was already visited since the last
        // mcut.
        data.addStatesTillLastMcut(state);
        Pair<BDD, Transition> chosen = null;
        // Keeps the first winning successor as a fallback and stops at the first winning one not
        // seen since the last mcut; with winning successors A (seen) then B (unseen), B is chosen.
        for (Pair<BDD, Transition> succ : game.getSuccessors(state)) {
            if (game.isWinning(succ.getFirst())) {
                if (!data.containsStatesTillLastMcut(succ.getFirst())) {
                    chosen = succ;
                    break;
                }
                if (chosen == null) {
                    chosen = succ;
                }
            }
        }
        // With no winning successor nothing is added, and the state stays a leaf of the graph.
        if (chosen != null) {
            add(data, state, chosen);
        }
    }

    private static void add(GraphStrategyData data, BDD state, Pair<BDD, Transition> succ) {
        boolean added = data.addState(succ.getFirst(), data.getGame().isMcut(succ.getFirst()));
        // A null transition marks the ⊤-resolution edge, which goes through data.addFlow rather
        // than the graph's own addFlow.
        if (succ.getSecond() == null) {
            data.addFlow(state, succ.getFirst());
        } else {
            data.getStrategy().addFlow(state, succ.getFirst(), succ.getSecond());
        }
        if (added) {
            visit(data, succ.getFirst());
        }
    }

}
