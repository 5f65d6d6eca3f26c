/*
 * Thin wrappers that forward to the default solver's tools, so the fallback solver writes the same
 * dot and PDF output.
 */
package telsavo.adam.fallback.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import briteren.apt.adt.pn.PetriNet;

import telsavo.adam.fallback.graphstrategy.Graph;
import telsavo.adam.fallback.logic.DecisionSet;
import telsavo.adam.fallback.logic.PetriGame;

/**
 * File output for the fallback solver, handed on to the default solver's tools.
 */
public class Tools {

    /**
     * Passes its arguments on unchanged.
     */
    public static void savePN2DotAndPDF(String path, PetriNet net, boolean withLabel) throws IOException, InterruptedException {
        telsavo.petrigames.util.Tools.savePN2DotAndPDF(path, net, withLabel);
    }

    /**
     * Writes the graph strategy as path.dot, and path.pdf when dot runs; each state is labelled
     * with its marked places and commitments. The game is not needed, since the graph knows its
     * mcuts.
     */
    public static void saveGraph2DotAndPDF(String path, Graph graph, PetriGame game) throws IOException, InterruptedException {
        // Labels are collected by index, so label i, mcut flag i and the ids inside the flows all
        // refer to the same state.
        List<String> labels = new ArrayList<>();
        for (DecisionSet state : graph.getStates()) {
            labels.add(state.toString());
        }
        String dot = telsavo.petrigames.util.Tools.graph2Dot(graph.getName(), labels, graph.getMcuts(), graph.getFlows());
        telsavo.petrigames.util.Tools.saveDotAndPDF(path, dot);
    }

}
