package telsavo.petrigames.logic;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.github.javabdd.BDD;

import briteren.apt.adt.pn.Flow;
import briteren.apt.adt.pn.PetriNet;
import briteren.apt.adt.pn.Place;
import briteren.apt.adt.pn.Transition;
import briteren.apt.util.Pair;

import telsavo.petrigames.exceptions.NetNotSafeException;
import telsavo.petrigames.exceptions.NoStrategyExistentException;
import telsavo.petrigames.exceptions.NoSuitableDistributionFoundException;
import telsavo.petrigames.graphstrategy.Graph;

/**
 * SKELETON - to be implemented.
 */
public class PetriGame {

    public PetriGame(PetriNet net, boolean skip) {
        throw new UnsupportedOperationException();
    }

    public void setLibName(String libName) {
    }

    public void setMaxIncrease(int maxIncrease) {
    }

    public void setNodenum(int nodenum) {
    }

    public void setCachesize(int cachesize) {
    }

    public void initialize() throws NetNotSafeException, NoSuitableDistributionFoundException {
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

    public Pair<Graph, PetriNet> getStrategies() throws NoStrategyExistentException {
        return null;
    }

    public PetriNet getNet() {
        return null;
    }

    public boolean isMcut(BDD state) {
        return false;
    }

    public BDD getInitialState() {
        return null;
    }

    public boolean isWinning(BDD state) {
        return false;
    }

    public List<Pair<BDD, Transition>> getSuccessors(BDD state) {
        return null;
    }

    public String decode(BDD state) {
        return null;
    }

    public int getVariableCount() {
        return 0;
    }

    /**
     * A place annotated env="true" belongs to the environment, all others to the system.
     */
    public static boolean isEnvironment(Place p) {
        return "true".equals(String.valueOf(p.getExtension("env")));
    }

    public static boolean isBad(Place p) {
        return "true".equals(String.valueOf(p.getExtension("bad")));
    }

    /**
     * Searches the reachable markings breadth first, firing with the arc weights.
     *
     * @throws NetNotSafeException at the first marking with two or more tokens on a place, with
     * that place and a shortest firing sequence to it
     */
    public static void checkSafe(PetriNet net) throws NetNotSafeException {
        List<Place> places = new ArrayList<>(net.getPlaces());
        int[] init = new int[places.size()];
        for (int i = 0; i < init.length; ++i) {
            init[i] = places.get(i).getInitialToken();
        }
        Map<List<Integer>, List<String>> seen = new HashMap<>();
        Deque<int[]> queue = new ArrayDeque<>();
        seen.put(asList(init), new ArrayList<>());
        queue.add(init);
        while (!queue.isEmpty()) {
            int[] m = queue.poll();
            List<String> seq = seen.get(asList(m));
            for (int i = 0; i < m.length; ++i) {
                if (m[i] > 1) {
                    throw new NetNotSafeException(places.get(i).getId(), seq.toString());
                }
            }
            for (Transition t : net.getTransitions()) {
                int[] succ = m.clone();
                boolean enabled = true;
                for (Flow f : t.getPresetEdges()) {
                    int i = places.indexOf(f.getPlace());
                    succ[i] -= f.getWeight();
                    enabled &= succ[i] >= 0;
                }
                for (Flow f : t.getPostsetEdges()) {
                    succ[places.indexOf(f.getPlace())] += f.getWeight();
                }
                if (enabled && !seen.containsKey(asList(succ))) {
                    List<String> s = new ArrayList<>(seq);
                    s.add(t.getId());
                    seen.put(asList(succ), s);
                    queue.add(succ);
                }
            }
        }
    }

    private static List<Integer> asList(int[] marking) {
        List<Integer> l = new ArrayList<>();
        for (int i : marking) {
            l.add(i);
        }
        return l;
    }

}
