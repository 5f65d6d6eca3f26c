/*
 * Keeps the wall-clock nanoseconds of each part between its start and stop calls and sums repeated
 * measurements. It also holds one text of the game's and strategy's sizes, and toString reports
 * both from the one shared instance.
 */
package telsavo.petrigames.util.benchmark;

import java.util.EnumMap;
import java.util.Map;

import briteren.apt.adt.pn.PetriNet;

import telsavo.petrigames.logic.PetriGame;

/**
 * Measures the time of each part of a run and keeps the sizes of the game and its strategy.
 */
public class Benchmarks {

    public enum Parts {
        OVERALL, DOT_SAVING
    }

    private static Benchmarks instance = null;

    private final Map<Parts, Long> started = new EnumMap<>(Parts.class);
    private final Map<Parts, Long> elapsed = new EnumMap<>(Parts.class);
    private String data = "";

    public static Benchmarks getInstance() {
        if (instance == null) {
            instance = new Benchmarks();
        }
        return instance;
    }

    private Benchmarks() {
    }

    public void start(Parts part) {
        // A second start before a stop overwrites the earlier start time.
        started.put(part, System.nanoTime());
    }

    public void stop(Parts part) {
        // Needs an earlier start for the same part; the time is measured from the latest start.
        long time = System.nanoTime() - started.get(part);
        // Repeated start and stop pairs add up: runs of 1.2 s and 0.3 s are reported as 1.500 s.
        elapsed.merge(part, time, Long::sum);
    }

    /**
     * Keeps the sizes of the game and, where one is given, of the strategy net.
     */
    public void addPetriGameData(PetriGame pg, PetriNet strategy) {
        PetriNet net = pg.getNet();
        // Each call replaces the kept sizes rather than adding to them.
        data = "Petri game " + net.getName() + ": " + net.getPlaces().size() + " places, " + net.getTransitions().size() + " transitions, "
                + pg.getVariableCount() + " BDD variables";
        if (strategy != null) {
            data += "\nStrategy: " + strategy.getPlaces().size() + " places, " + strategy.getTransitions().size() + " transitions";
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Benchmarks:");
        // The EnumMap lists parts in declaration order, OVERALL before DOT_SAVING, and holds only
        // parts stopped at least once.
        for (Map.Entry<Parts, Long> e : elapsed.entrySet()) {
            sb.append(String.format("%n%s: %.3f s", e.getKey(), e.getValue() / 1e9));
        }
        return sb.append(data.isEmpty() ? "" : "\n" + data).toString();
    }

}
