/*
 * Turns a Petri net or a strategy graph into Graphviz dot text by plain string building. It writes
 * that text to path.dot and then runs the external dot program to render path.pdf. Every id and
 * label goes through quote, and nodes get a p_, t_ or s prefix so their names stay distinct. The
 * public save methods differ only in which dot text they build, and all of them end in
 * saveDotAndPDF.
 */
package telsavo.petrigames.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.adt.pn.Place;
import briteren.apt.adt.pn.Transition;

import telsavo.petrigames.graphstrategy.Flow;
import telsavo.petrigames.graphstrategy.Graph;
import telsavo.petrigames.graphstrategy.GraphState;
import telsavo.petrigames.logic.PetriGame;

/**
 * Saves Petri nets and graph strategies as dot files, and as pdf files when Graphviz's dot runs.
 */
public class Tools {

    public static void savePN2DotAndPDF(String path, PetriNet net, boolean withLabel) throws IOException, InterruptedException {
        saveDotAndPDF(path, pn2Dot(net, withLabel, null));
    }

    /**
     * Also shows each place's token slot of the game.
     */
    public static void savePN2DotAndPDF(String path, PetriNet net, boolean withLabel, PetriGame game) throws IOException, InterruptedException {
        saveDotAndPDF(path, pn2Dot(net, withLabel, game));
    }

    public static void saveGraph2DotAndPDF(String path, Graph graph, PetriGame game) throws IOException, InterruptedException {
        List<String> labels = new ArrayList<>();
        List<Boolean> mcuts = new ArrayList<>();
        // Label i and mcut flag i both come from the i-th state, so graph2Dot's node si is that
        // state, and the flows' source and target ids must be these same indices.
        for (GraphState s : graph.getStates()) {
            labels.add(game.decode(s.getState()));
            mcuts.add(s.isMcut());
        }
        saveDotAndPDF(path, graph2Dot(graph.getName(), labels, mcuts, graph.getFlows()));
    }

    /**
     * Places are circles with their id and initial tokens (environment white, system grey, bad
     * doubled), transitions boxes with their id and, withLabel, their label.
     */
    private static String pn2Dot(PetriNet net, boolean withLabel, PetriGame game) {
        StringBuilder sb = new StringBuilder("digraph PetriNet {\n");
        sb.append("label=").append(quote(net.getName())).append(";\n");
        for (Place p : net.getPlaces()) {
            // The initial token count is shown only when it is positive: a place S with 3 tokens
            // gets the label S, a line break, 3; with 0 tokens the label is just S.
            String label = p.getId() + (p.getInitialToken() > 0 ? "\n" + p.getInitialToken() : "");
            if (game != null) {
                // The slot is read from the game's own net by place id, so every place of net must
                // also exist there.
                label += "\ntoken: " + game.getNet().getPlace(p.getId()).getExtension("token");
            }
            // The p_ and t_ prefixes keep a place and a transition that share an id from becoming
            // one dot node.
            sb.append(quote("p_" + p.getId())).append(" [shape=").append(PetriGame.isBad(p) ? "doublecircle" : "circle");
            sb.append(", style=filled, fillcolor=").append(PetriGame.isEnvironment(p) ? "white" : "grey");
            sb.append(", label=").append(quote(label)).append("];\n");
        }
        for (Transition t : net.getTransitions()) {
            String label = t.getId() + (withLabel ? "\n" + t.getLabel() : "");
            sb.append(quote("t_" + t.getId())).append(" [shape=box, label=").append(quote(label)).append("];\n");
        }
        for (briteren.apt.adt.pn.Flow f : net.getEdges()) {
            String source = (f.getSource() instanceof Place ? "p_" : "t_") + f.getSource().getId();
            String target = (f.getTarget() instanceof Place ? "p_" : "t_") + f.getTarget().getId();
            sb.append(quote(source)).append(" -> ").append(quote(target));
            // Arcs of weight 1 stay unlabelled; only heavier arcs show their weight.
            sb.append(f.getWeight() > 1 ? " [label=\"" + f.getWeight() + "\"]" : "").append(";\n");
        }
        return sb.append("}\n").toString();
    }

    /**
     * The dot text of a state graph: state i has the label labels.get(i) and is an mcut (a box)
     * when mcuts.get(i); state 0 is the initial state.
     */
    public static String graph2Dot(String name, List<String> labels, List<Boolean> mcuts, List<Flow> flows) {
        StringBuilder sb = new StringBuilder("digraph GraphStrategy {\n");
        sb.append("label=").append(quote(name)).append(";\n");
        // An invisible point with an arrow into s0 marks the initial state.
        sb.append("init [shape=point];\ninit -> s0;\n");
        for (int i = 0; i < labels.size(); ++i) {
            sb.append("s").append(i).append(" [shape=").append(mcuts.get(i) ? "box" : "ellipse");
            sb.append(", label=").append(quote(i + "\n" + labels.get(i))).append("];\n");
        }
        for (Flow f : flows) {
            sb.append("s").append(f.getSourceid()).append(" -> s").append(f.getTargetid());
            // Flows without a transition are drawn without a label.
            sb.append(f.getTransition() == null ? "" : " [label=" + quote(f.getTransition().getId()) + "]").append(";\n");
        }
        return sb.append("}\n").toString();
    }

    /**
     * Writes path.dot, and path.pdf when Graphviz's dot runs.
     */
    public static void saveDotAndPDF(String path, String dot) throws IOException, InterruptedException {
        // The dot file is written first and is kept even when rendering fails.
        Files.write(Paths.get(path + ".dot"), dot.getBytes(StandardCharsets.UTF_8));
        try {
            // inheritIO lets dot's own error messages reach the console, and waitFor blocks until
            // dot ends. An exit code other than 0 is only logged, and an interrupt while waiting
            // propagates to the caller.
            Process p = new ProcessBuilder("dot", "-Tpdf", path + ".dot", "-o", path + ".pdf").inheritIO().start();
            if (p.waitFor() != 0) {
                Logger.getInstance().addMessage("dot could not write " + path + ".pdf.");
            }
        } catch (IOException e) {
            // start throws IOException when no dot program can be launched; this is logged and the
            // method returns normally.
            Logger.getInstance().addMessage("Graphviz's dot is not available, so only " + path + ".dot was written.");
        }
    }

    private static String quote(String text) {
        // Backslashes are escaped first, so the backslashes added afterwards for quotes and line
        // breaks are not escaped a second time. A line break becomes the two characters backslash
        // and n, which dot shows as a line break.
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

}
