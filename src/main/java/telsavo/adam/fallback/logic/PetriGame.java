/*
 * Solves the game in three stages that initialize runs in order. First it checks that every
 * transition keeps the token count and that the net is safe. Second, it explores every reachable
 * DecisionSet depth first from the initial marking, with all places undecided. Third, it grows the
 * environment's attractor of losing states to a fixed point. A state is winning when it was
 * reached and lies outside the attractor. The queries and strategy builders only read these
 * structures, so initialize must run first.
 */
package telsavo.adam.fallback.logic;

import static telsavo.petrigames.logic.PetriGame.isBad;
import static telsavo.petrigames.logic.PetriGame.isEnvironment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.adt.pn.Place;
import briteren.apt.adt.pn.Transition;
import briteren.apt.util.Pair;

import telsavo.adam.fallback.exceptions.NetNotConcurrencyPreservingException;
import telsavo.adam.fallback.exceptions.NetNotSafeException;
import telsavo.adam.fallback.exceptions.NoStrategyExistentException;
import telsavo.adam.fallback.graphstrategy.Graph;
import telsavo.petrigames.graphstrategy.PetriGameStrategyBuilder;

/**
 * Explicit-state solver of the Petri game for concurrency-preserving safe nets;
 * needs no distribution of the places. The reachable decision sets are explored with their
 * successors in a fixed order (transitions and commitments in net order); the winning region is
 * the reachable states outside the environment's attractor of the losing states.
 */
public class PetriGame {

    private final PetriNet net;
    private final List<Place> places;
    private DecisionSet initial;
    /**
     * Serves as both the set of explored states and the game graph, in discovery order; each edge
     * pairs a successor with its transition, which is null for a ⊤ resolution.
     */
    private final Map<DecisionSet, List<Pair<DecisionSet, Transition>>> successors = new LinkedHashMap<>();
    private final Set<DecisionSet> mcuts = new HashSet<>();
    private final Set<DecisionSet> attractor = new HashSet<>();

    public PetriGame(PetriNet net) {
        this.net = net;
        this.places = new ArrayList<>(net.getPlaces());
    }

    /**
     * Checks the net, explores the reachable states and computes the winning region.
     *
     * @throws NetNotConcurrencyPreservingException when a transition takes another number of
     * tokens than it gives (checked first)
     * @throws NetNotSafeException when a reachable marking puts two tokens on a place
     */
    public void initialize() throws NetNotSafeException, NetNotConcurrencyPreservingException {
        for (Transition t : net.getTransitions()) {
            // Sums arc weights on each side. A transition taking one token from each of two places
            // but giving a single token has in 2 and out 1, and is rejected.
            int in = t.getPresetEdges().stream().mapToInt(f -> f.getWeight()).sum();
            int out = t.getPostsetEdges().stream().mapToInt(f -> f.getWeight()).sum();
            if (in != out) {
                throw new NetNotConcurrencyPreservingException("Transition " + t.getId() + " takes " + in + " token(s) but gives " + out + ".");
            }
        }
        try {
            telsavo.petrigames.logic.PetriGame.checkSafe(net);
        } catch (telsavo.petrigames.exceptions.NetNotSafeException ex) {
            throw new NetNotSafeException(ex.getUnboundedPlace(), ex.getSequence());
        }
        Map<Place, Set<Transition>> init = new HashMap<>();
        for (Place p : places) {
            // Every initially marked place starts with null, which is ⊤ for system places, so the
            // first moves are the system players' initial decisions.
            if (p.getInitialToken() > 0) {
                init.put(p, null);
            }
        }
        initial = state(init);
        Deque<DecisionSet> todo = new ArrayDeque<>(List.of(initial));
        while (!todo.isEmpty()) {
            DecisionSet s = todo.pop();
            // A state may be pushed several times before it is expanded; later pops are dropped,
            // which also ends the search on cycles.
            if (successors.containsKey(s)) {
                continue;
            }
            // Must be recorded before computeSuccessors, which reads mcuts to decide who moves.
            if (isMcut(s)) {
                mcuts.add(s);
            }
            successors.put(s, computeSuccessors(s));
            successors.get(s).forEach(succ -> todo.push(succ.getFirst()));
        }
        for (DecisionSet s : successors.keySet()) {
            if (isLosing(s)) {
                attractor.add(s);
            }
        }
        boolean changed = true;
        while (changed) {
            changed = false;
            for (Map.Entry<DecisionSet, List<Pair<DecisionSet, Transition>>> e : successors.entrySet()) {
                if (!attractor.contains(e.getKey())) {
                    boolean mcut = mcuts.contains(e.getKey());
                    boolean all = true;
                    boolean one = false;
                    for (Pair<DecisionSet, Transition> succ : e.getValue()) {
                        all &= attractor.contains(succ.getFirst());
                        one |= attractor.contains(succ.getFirst());
                    }
                    // At an mcut the environment moves, so one successor in the attractor
                    // suffices; elsewhere the system chooses, so all successors must be in it. For
                    // example, with successor A inside and B outside, an mcut joins and a system
                    // state does not. A non-mcut state without successors joins, since all stays
                    // true, while an mcut without successors never does. The set only grows over a
                    // finite state space, so the loop ends after a pass that adds nothing.
                    if (mcut ? one : all) {
                        attractor.add(e.getKey());
                        changed = true;
                    }
                }
            }
        }
    }

    public boolean existsWinningStrategy() {
        return isWinning(initial);
    }

    /**
     * Builds the graph strategy depth first from the initial state: at an mcut every successor,
     * at a system state the first winning successor, preferring one not visited since the last mcut.
     */
    public Graph getOneGraphStrategy() throws NoStrategyExistentException {
        if (!existsWinningStrategy()) {
            throw new NoStrategyExistentException();
        }
        Graph graph = new Graph("Winning strategy (0) for system players of net " + net.getName());
        graph.addState(initial, mcuts.contains(initial));
        // One set is shared by the whole recursion, so states visited in another branch since the
        // last mcut also count as visited.
        addStrategy(graph, initial, new HashSet<>());
        return graph;
    }

    public PetriNet getOnePetriGameStrategy() throws NoStrategyExistentException {
        return PetriGameStrategyBuilder.build(net, "Winning strategy of " + net.getName(), getOneGraphStrategy().getFlows());
    }

    public PetriNet getNet() {
        return net;
    }

    /**
     * Adds the chosen successors of the state s (already in the graph) with their flows, and
     * recurses into those that are new.
     */
    private void addStrategy(Graph graph, DecisionSet s, Set<DecisionSet> statesTillLastMcut) {
        List<Pair<DecisionSet, Transition>> chosen;
        if (mcuts.contains(s)) {
            // A winning mcut has no successor in the attractor, or the fixed point would have
            // added it. Taking every successor therefore keeps the strategy winning.
            statesTillLastMcut.clear();
            chosen = successors.get(s);
        } else {
            // s counts as visited before sorting, so a move back to s is tried last. A winning
            // non-mcut state always has a winning successor, because otherwise it would be in the
            // attractor.
            statesTillLastMcut.add(s);
            // the sort is stable, so this is the first winning successor among the preferred
            chosen = successors.get(s).stream().filter(succ -> isWinning(succ.getFirst()))
                    .sorted(Comparator.comparing(succ -> statesTillLastMcut.contains(succ.getFirst()))).limit(1).toList();
        }
        List<DecisionSet> added = new ArrayList<>();
        for (Pair<DecisionSet, Transition> succ : chosen) {
            // Flows to states already in the graph are still added, as back edges; recursion only
            // enters new states, which ends it.
            if (graph.addState(succ.getFirst(), mcuts.contains(succ.getFirst()))) {
                added.add(succ.getFirst());
            }
            graph.addFlow(s, succ.getFirst(), succ.getSecond());
        }
        for (DecisionSet succ : added) {
            addStrategy(graph, succ, statesTillLastMcut);
        }
    }

    private boolean isWinning(DecisionSet s) {
        return successors.containsKey(s) && !attractor.contains(s);
    }

    /**
     * The successors of s with the transition of each edge (null for the resolution of ⊤): with ⊤
     * every resolution, at an mcut every enabled environment transition, otherwise every enabled
     * system transition with every choice of commitments for the system places of its postset.
     */
    private List<Pair<DecisionSet, Transition>> computeSuccessors(DecisionSet s) {
        List<Pair<DecisionSet, Transition>> result = new ArrayList<>();
        // While any ⊤ is left, only its resolution is possible, and all undecided system places
        // are resolved in one step.
        if (s.hasTop()) {
            List<Place> open = new ArrayList<>();
            s.getMarking().forEach((p, c) -> {
                if (c == null && !isEnvironment(p)) {
                    open.add(p);
                }
            });
            decide(s.getMarking(), open).forEach(m -> result.add(new Pair<>(state(m), null)));
            return result;
        }
        boolean mcut = mcuts.contains(s);
        for (Transition t : net.getTransitions()) {
            // isSystem(t) != mcut picks exactly one kind of transition per state: system
            // transitions outside mcuts, environment transitions at mcuts.
            if (isSystem(t) != mcut && isEnabled(s, t)) {
                Map<Place, Set<Transition>> m = new HashMap<>(s.getMarking());
                // Preset places are removed before the postset is added. A place in both ends up
                // marked again with a fresh null, so it must be decided anew.
                m.keySet().removeAll(t.getPreset());
                Set<Place> post = t.getPostset();
                List<Place> sys = new ArrayList<>();
                for (Place p : places) {
                    if (post.contains(p)) {
                        m.put(p, null);
                        if (!isEnvironment(p)) {
                            sys.add(p);
                        }
                    }
                }
                // After an environment move, the new system places keep ⊤, and the next state's ⊤
                // step resolves them.
                for (Map<Place, Set<Transition>> succ : mcut ? List.of(m) : decide(m, sys)) {
                    result.add(new Pair<>(state(succ), t));
                }
            }
        }
        return result;
    }

    /**
     * Every way of giving each place of open a commitment, a subset of its postset (subsets in
     * binary counting order over the postset in net order, ∅ first), on top of base.
     */
    private List<Map<Place, Set<Transition>>> decide(Map<Place, Set<Transition>> base, List<Place> open) {
        // Each open place multiplies the list by 2^n, where n is the number of transitions in its
        // postset; an empty open list gives just base. Base is never changed, because every choice
        // writes into a copy.
        List<Map<Place, Set<Transition>>> result = List.of(base);
        for (Place p : open) {
            List<Transition> post = new ArrayList<>(net.getTransitions());
            post.retainAll(p.getPostset());
            List<Map<Place, Set<Transition>>> next = new ArrayList<>();
            for (Map<Place, Set<Transition>> m : result) {
                // For post [a, b], bits 0 gives ∅, 1 gives {a}, 2 gives {b} and 3 gives {a, b}. A
                // second open place with one transition then yields 4 · 2 = 8 maps.
                for (int bits = 0; bits < 1 << post.size(); ++bits) {
                    Set<Transition> c = new LinkedHashSet<>();
                    for (int i = 0; i < post.size(); ++i) {
                        if ((bits >> i & 1) == 1) {
                            c.add(post.get(i));
                        }
                    }
                    Map<Place, Set<Transition>> copy = new HashMap<>(m);
                    copy.put(p, c);
                    next.add(copy);
                }
            }
            result = next;
        }
        return result;
    }

    /**
     * The state with the marked places of m in net order.
     */
    private DecisionSet state(Map<Place, Set<Transition>> m) {
        // Also yields a fresh map that no caller holds, as the DecisionSet constructor requires.
        Map<Place, Set<Transition>> sorted = new LinkedHashMap<>();
        for (Place p : places) {
            if (m.containsKey(p)) {
                sorted.put(p, m.get(p));
            }
        }
        return new DecisionSet(sorted);
    }

    private static boolean isSystem(Transition t) {
        return t.getPreset().stream().noneMatch(p -> isEnvironment(p));
    }

    private static boolean isNetEnabled(DecisionSet s, Transition t) {
        // A safe marking holds at most one token per place, so an arc of weight 2 or more can
        // never fire, and its transition counts as disabled.
        return s.getMarking().keySet().containsAll(t.getPreset()) && t.getPresetEdges().stream().noneMatch(f -> f.getWeight() > 1);
    }

    /**
     * t is net-enabled and every system place of pre(t) has a commitment containing t.
     */
    private static boolean isEnabled(DecisionSet s, Transition t) {
        if (!isNetEnabled(s, t)) {
            return false;
        }
        for (Place p : t.getPreset()) {
            Set<Transition> c = s.getMarking().get(p);
            // Environment places need no commitment, while a system place still at ⊤ blocks every
            // transition.
            if (!isEnvironment(p) && (c == null || !c.contains(t))) {
                return false;
            }
        }
        return true;
    }

    private boolean isMcut(DecisionSet s) {
        return !s.hasTop() && net.getTransitions().stream().noneMatch(t -> isSystem(t) && isEnabled(s, t));
    }

    /**
     * A bad place is marked, or (without ⊤) two enabled transitions share a system place of their
     * presets, or no transition is enabled although one is net-enabled.
     */
    private boolean isLosing(DecisionSet s) {
        // Checked before ⊤, so a marked bad place loses even while decisions are pending.
        if (s.getMarking().keySet().stream().anyMatch(p -> isBad(p))) {
            return true;
        }
        if (s.hasTop()) {
            return false;
        }
        List<Transition> enabled = net.getTransitions().stream().filter(t -> isEnabled(s, t)).toList();
        if (enabled.isEmpty()) {
            // If nothing is enabled but something could fire on tokens alone, the commitments
            // block it and the state loses. If nothing is net-enabled, the run has ended without a
            // bad place.
            return net.getTransitions().stream().anyMatch(t -> isNetEnabled(s, t));
        }
        for (int i = 0; i < enabled.size(); ++i) {
            for (int j = i + 1; j < enabled.size(); ++j) {
                for (Place p : enabled.get(i).getPreset()) {
                    // Two enabled transitions sharing a system place are a conflict. With S1
                    // committed to {a, b} and both a and b enabled, the state loses.
                    if (!isEnvironment(p) && enabled.get(j).getPreset().contains(p)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
