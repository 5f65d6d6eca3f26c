package telsavo.petrigames.graphstrategy;

import telsavo.petrigames.logic.PetriGame;

/**
 * SKELETON - to be implemented.
 */
public class GraphStrategyBuilder {

    public static Graph build(PetriGame game) {
        return null;
    }

}
