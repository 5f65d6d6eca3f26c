/*
 * Keeps one numbered winning-strategy graph for a Petri game, plus a set of BDD states collected
 * since the last mcut. State and flow additions are forwarded to the graph. The copy constructor
 * clones another instance's graph and state set under a new number, so the two can then grow
 * apart.
 */
package telsavo.petrigames.graphstrategy;

import java.util.HashSet;
import java.util.Set;

import com.github.javabdd.BDD;

import telsavo.petrigames.logic.PetriGame;

public class GraphStrategyData {

    /**
     * Used only to build the graph's name.
     */
    private final int number;
    private PetriGame game = null;
    private Graph strategy = null;
    private final Set<BDD> statesTillLastMcut;

    public GraphStrategyData(int number, PetriGame game) {
        this.number = number;
        this.game = game;
        this.strategy = new Graph("Winning strategy (" + this.number + ") for system players of net " + game.getNet().getName());
        this.statesTillLastMcut = new HashSet<>();
    }

    public GraphStrategyData(int number, GraphStrategyData data) {
        this.number = number;
        this.game = data.getGame();
        this.strategy = new Graph(data.getStrategy());
        // The copied graph keeps the source's name, so it is renamed with this instance's number.
        this.strategy.setName("Winning strategy (" + this.number + ") for system players of net " + game.getNet().getName());
        // A new set, so clearing or adding here leaves the source's set unchanged; the BDD
        // elements themselves are shared.
        this.statesTillLastMcut = new HashSet<>(data.getStatesTillLastMcut());
    }

    void setInitialState(BDD init) {
        // The initial state always gets id 0, and the game decides its mcut flag.
        strategy.setInitial(new GraphState(0, init, this.game.isMcut(init)));
    }

    public boolean addState(BDD state, boolean mcut) {
        return strategy.addState(state, mcut);
    }

    public boolean addFlow(BDD pre, BDD succ) {
        return strategy.addFlow(pre, succ, null);
    }

    public Graph getStrategy() {
        return this.strategy;
    }

    public PetriGame getGame() {
        return this.game;
    }

    /**
     * Returns the live set, not a copy, so callers' changes affect this instance.
     */
    public Set<BDD> getStatesTillLastMcut() {
        return this.statesTillLastMcut;
    }

    public void clearStatesTillLastMcut() {
        this.statesTillLastMcut.clear();
    }

    boolean addStatesTillLastMcut(BDD dcs) {
        // Follows Set.add and returns false when the state is already recorded.
        return statesTillLastMcut.add(dcs);
    }

    boolean containsStatesTillLastMcut(BDD dcs) {
        return statesTillLastMcut.contains(dcs);
    }

}
