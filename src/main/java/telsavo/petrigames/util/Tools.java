package telsavo.petrigames.util;

import java.io.IOException;
import java.util.List;

import briteren.apt.adt.pn.PetriNet;

import telsavo.petrigames.graphstrategy.Flow;
import telsavo.petrigames.graphstrategy.Graph;
import telsavo.petrigames.logic.PetriGame;

/**
 * SKELETON - to be implemented.
 */
public class Tools {

    public static void savePN2DotAndPDF(String path, PetriNet net, boolean withLabel) throws IOException, InterruptedException {
    }

    public static void savePN2DotAndPDF(String path, PetriNet net, boolean withLabel, PetriGame game) throws IOException, InterruptedException {
    }

    public static void saveGraph2DotAndPDF(String path, Graph graph, PetriGame game) throws IOException, InterruptedException {
    }

    /**
     * The dot text of a state graph: state i has the label labels.get(i) and is an mcut when
     * mcuts.get(i); state 0 is the initial state.
     */
    public static String graph2Dot(String name, List<String> labels, List<Boolean> mcuts, List<Flow> flows) {
        return null;
    }

    /**
     * Writes path.dot, and path.pdf when Graphviz's dot runs.
     */
    public static void saveDotAndPDF(String path, String dot) throws IOException, InterruptedException {
    }

}
