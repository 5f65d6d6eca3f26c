package telsavo.adam.fallback.logic;

import briteren.apt.adt.pn.PetriNet;

import telsavo.adam.fallback.exceptions.NetNotConcurrencyPreservingException;
import telsavo.adam.fallback.exceptions.NetNotSafeException;
import telsavo.adam.fallback.exceptions.NoStrategyExistentException;
import telsavo.adam.fallback.graphstrategy.Graph;

/**
 * SKELETON - to be implemented.
 */
public class PetriGame {

    public PetriGame(PetriNet net) {
    }

    public void initialize() throws NetNotSafeException, NetNotConcurrencyPreservingException {
    }

    public boolean existsWinningStrategy() {
        return false;
    }

    public Graph getOneGraphStrategy() throws NoStrategyExistentException {
        return null;
    }

    public PetriNet getOnePetriGameStrategy() throws NoStrategyExistentException {
        return null;
    }

    public PetriNet getNet() {
        return null;
    }

}
