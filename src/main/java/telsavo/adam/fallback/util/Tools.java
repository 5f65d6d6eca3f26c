package telsavo.adam.fallback.util;

import java.io.IOException;

import briteren.apt.adt.pn.PetriNet;

import telsavo.adam.fallback.graphstrategy.Graph;
import telsavo.adam.fallback.logic.PetriGame;

/**
 * SKELETON - to be implemented.
 */
public class Tools {

    public static void savePN2DotAndPDF(String path, PetriNet net, boolean withLabel) throws IOException, InterruptedException {
    }

    public static void saveGraph2DotAndPDF(String path, Graph graph, PetriGame game) throws IOException, InterruptedException {
    }

}
