/*
 * Unfolds the flows of a graph strategy into a net by exploring pairs of a graph-state id and a
 * map from each marked game place to the strategy place holding its token. The search starts at
 * state 0 with one strategy place for each initially marked game place and follows every outgoing
 * flow breadth first. A ⊤-resolution flow only moves to the next state. A transition flow swaps
 * the tokens in its preset for postset places tagged with the target state. Places and transitions
 * are shared by name and by key, so a situation reached twice adds no new nodes.
 */
package telsavo.petrigames.graphstrategy;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.adt.pn.Place;
import briteren.apt.adt.pn.Transition;
import briteren.apt.util.Pair;

/**
 * Folds a graph strategy into a strategy net. A strategy place stands for a game place q and the
 * graph state where its token arrived (named q_stateId); a strategy transition for a game
 * transition t, the strategy places it takes and the state it leads to (named t_n, labelled t).
 * Serves the graph strategies of both solvers, whose initial state has the id 0.
 */
public class PetriGameStrategyBuilder {

    public static PetriNet build(PetriNet game, String name, List<Flow> flows) {
        PetriNet strat = new PetriNet(name);
        // Groups the flows by source id, so each dequeued pair finds its outgoing flows directly.
        Map<Integer, List<Flow>> outgoing = new HashMap<>();
        for (Flow f : flows) {
            outgoing.computeIfAbsent(f.getSourceid(), k -> new ArrayList<>()).add(f);
        }
        Map<Place, Place> init = new LinkedHashMap<>();
        for (Place q : game.getPlaces()) {
            // The initial strategy places are tagged with state 0 and copy the game place's token
            // count.
            if (q.getInitialToken() > 0) {
                init.put(q, getPlace(strat, q, 0));
                init.get(q).setInitialToken(q.getInitialToken());
            }
        }
        // a pair: a graph state and the strategy place of each token
        Set<Pair<Integer, Map<Place, Place>>> seen = new HashSet<>();
        Deque<Pair<Integer, Map<Place, Place>>> todo = new ArrayDeque<>();
        todo.add(new Pair<>(0, init));
        Map<String, Transition> made = new HashMap<>();
        while (!todo.isEmpty()) {
            Pair<Integer, Map<Place, Place>> pair = todo.poll();
            // Each pair is explored once, which is what ends the loop when the graph has cycles.
            if (!seen.add(pair)) {
                continue;
            }
            for (Flow f : outgoing.getOrDefault(pair.getFirst(), new ArrayList<>())) {
                // Copies the marking, so every flow leaving the same pair starts from the same
                // token placement.
                Map<Place, Place> marking = new LinkedHashMap<>(pair.getSecond());
                Transition t = f.getTransition();
                if (t != null) {
                    List<Place> pre = new ArrayList<>();
                    for (Place q : t.getPreset()) {
                        // Removes the strategy places holding the tokens of t's preset, in t's
                        // preset order.
                        pre.add(marking.remove(q));
                    }
                    // Arc i is matched with pre element i, which relies on getPresetEdges and
                    // getPreset listing places in the same order.
                    List<briteren.apt.adt.pn.Flow> arcs = t.getPresetEdges().stream().toList();
                    // The key joins the game transition, the exact strategy places consumed and
                    // the target state; t consuming [p_0] into state 2 gives "t[p_0]2", so that
                    // situation maps to one strategy transition however often it is reached.
                    String key = t.getId() + pre + f.getTargetid();
                    Transition st = made.get(key);
                    if (st == null) {
                        // The name takes a running suffix from the number of transitions created
                        // so far, for example t_0 and then u_1, while the label stays the game
                        // transition's label.
                        st = strat.createTransition(t.getId() + "_" + made.size(), t.getLabel());
                        made.put(key, st);
                        for (int i = 0; i < pre.size(); ++i) {
                            strat.createFlow(pre.get(i).getId(), st.getId(), arcs.get(i).getWeight());
                        }
                        for (Place q : t.getPostset()) {
                            // Postset places are tagged with the flow's target state and keep the
                            // game's arc weights.
                            strat.createFlow(st.getId(), getPlace(strat, q, f.getTargetid()).getId(), t.getPostsetEdge(q).getWeight());
                        }
                    }
                    // This runs even when the strategy transition already existed, because the
                    // successor marking must still move the tokens.
                    for (Place q : t.getPostset()) {
                        marking.put(q, getPlace(strat, q, f.getTargetid()));
                    }
                }
                // For a ⊤-resolution flow the marking is unchanged, and only the graph state
                // advances.
                todo.add(new Pair<>(f.getTargetid(), marking));
            }
        }
        return strat;
    }

    /**
     * The strategy place of game place q whose token arrived in the given state.
     */
    private static Place getPlace(PetriNet strat, Place q, int state) {
        // Finds or creates the place q_state and copies all of q's extensions on creation, so that
        // attributes such as env, bad and token carry over.
        String id = q.getId() + "_" + state;
        Place p = strat.getPlace(id);
        if (p == null) {
            p = strat.createPlace(id);
            for (Map.Entry<String, Object> e : q.getExtensions().entrySet()) {
                p.putExtension(e.getKey(), e.getValue());
            }
        }
        return p;
    }

}
