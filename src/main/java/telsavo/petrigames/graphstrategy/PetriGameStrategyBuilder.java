package telsavo.petrigames.graphstrategy;

import java.util.List;

import briteren.apt.adt.pn.PetriNet;

/**
 * SKELETON - to be implemented.
 */
public class PetriGameStrategyBuilder {

    public static PetriNet build(PetriNet game, String name, List<Flow> flows) {
        return null;
    }

}
