/*
 * Decides a Petri game symbolically with BDDs, and initialize must run before any query.
 * initialize optionally checks safety and validates the token numbers, then opens a BDD factory.
 * encode then builds the variable layout, the initial state, the mcuts, the losing states and the
 * move relations, and solve computes the reachable states and the environment's attractor.
 * isWinning, getSuccessors and decode read these fields, and the strategy builders walk
 * getSuccessors from init to produce a graph strategy and then a strategy net.
 */
package telsavo.petrigames.logic;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.github.javabdd.BDD;
import com.github.javabdd.BDDFactory;
import com.github.javabdd.BDDPairing;
import com.github.javabdd.BDDVarSet;

import briteren.apt.adt.pn.Flow;
import briteren.apt.adt.pn.PetriNet;
import briteren.apt.adt.pn.Place;
import briteren.apt.adt.pn.Transition;
import briteren.apt.util.Pair;

import telsavo.petrigames.exceptions.NetNotSafeException;
import telsavo.petrigames.exceptions.NoStrategyExistentException;
import telsavo.petrigames.exceptions.NoSuitableDistributionFoundException;
import telsavo.petrigames.graphstrategy.Graph;
import telsavo.petrigames.graphstrategy.GraphStrategyBuilder;
import telsavo.petrigames.graphstrategy.PetriGameStrategyBuilder;
import telsavo.petrigames.util.Logger;

/**
 * The BDD solver of a Petri game whose places are distributed into token slots.
 * Every slot always holds exactly one token. A state gives each slot the binary index of its
 * marked place and, for a system slot, a ⊤ variable and one commitment variable per transition
 * leaving the slot's places. Variable v is BDD variable 2v, its primed copy (the successor)
 * 2v+1. States are canonical (no commitment with ⊤, none for a transition outside the marked
 * place's postset), so each state is exactly one full assignment of the unprimed variables.
 */
public class PetriGame {

    private final PetriNet net;
    private final boolean skip;
    /**
     * These defaults are passed to BDDFactory.init and setMaxIncrease, so the setters take effect
     * only when called before initialize.
     */
    private String libName = "java";
    private int maxIncrease = 50000;
    private int nodenum = 100000;
    private int cachesize = 10000;

    private BDDFactory f;
    /**
     * Slot k is a list of places ordered by token number, and a place's index in its list is the
     * binary value of the slot's place variables.
     */
    private final List<List<Place>> slots = new ArrayList<>();
    private final List<Boolean> system = new ArrayList<>();
    private final Map<Place, Integer> slotOf = new HashMap<>();
    private final List<int[]> placeVars = new ArrayList<>();
    /**
     * The ⊤ variable of each slot, or -1 for an environment slot, which has neither ⊤ nor
     * commitment variables.
     */
    private final List<Integer> topVar = new ArrayList<>();
    /**
     * For each slot, one commitment variable per transition leaving any of its places; the map is
     * empty for environment slots.
     */
    private final List<Map<Transition, Integer>> commitVars = new ArrayList<>();
    /**
     * Number of unprimed variables, so BDD variable indices run up to 2*varCount-1.
     */
    private int varCount = 0;
    private BDDVarSet unprimed;
    private BDDVarSet primed;
    private BDDPairing toPrimed;
    private BDDPairing toUnprimed;
    /**
     * Relation of ⊤-resolution moves: from a state with some ⊤, each system slot holding ⊤ keeps
     * its place and drops ⊤, and every other slot stays unchanged.
     */
    private BDD topRel;
    /**
     * Move relation per game transition; the insertion order follows net.getTransitions and fixes
     * the order of getSuccessors.
     */
    private final Map<Transition, BDD> transRel = new LinkedHashMap<>();
    private BDD init;
    /**
     * States with no ⊤ and no enabled system transition, where only environment transitions can
     * move.
     */
    private BDD mcut;
    /**
     * States with a marked bad place, a system deadlock or a nondeterministic system commitment.
     */
    private BDD losing;
    /**
     * Reachable states outside the environment's attractor; stays null until initialize has run.
     */
    private BDD winning;

    /**
     * @param skip skips the safety check in initialize()
     */
    public PetriGame(PetriNet net, boolean skip) {
        this.net = net;
        this.skip = skip;
    }

    public void setLibName(String libName) {
        this.libName = libName;
    }

    public void setMaxIncrease(int maxIncrease) {
        this.maxIncrease = maxIncrease;
    }

    public void setNodenum(int nodenum) {
        this.nodenum = nodenum;
    }

    public void setCachesize(int cachesize) {
        this.cachesize = cachesize;
    }

    /**
     * Checks safety (unless skipped) and the distribution, creates a fresh BDD factory, encodes
     * the game and computes the reachable states and the system's winning region.
     */
    public void initialize() throws NetNotSafeException, NoSuitableDistributionFoundException {
        if (!skip) {
            checkSafe(net);
        }
        Map<Integer, List<Place>> bySlot = checkDistribution();
        // If the requested library fails to load or initialize, falls back to the pure-Java
        // factory with the same sizes.
        try {
            f = BDDFactory.init(libName, nodenum, cachesize);
        } catch (RuntimeException | LinkageError e) {
            Logger.getInstance().addMessage("BDD library " + libName + " not available, using java: " + e.getMessage());
            f = BDDFactory.init("java", nodenum, cachesize);
        }
        f.setMaxIncrease(maxIncrease);
        // encode needs the factory, and solve reads the relations that encode builds, so this
        // order is required.
        encode(bySlot);
        solve();
    }

    /**
     * Checks that the places are distributed into token slots: every place has an integer token,
     * the environment places share a number no system place has, each number holds one initial
     * token and every transition keeps each slot's token in its slot. Returns the places of each number.
     */
    private Map<Integer, List<Place>> checkDistribution() throws NoSuitableDistributionFoundException {
        Map<Place, Integer> number = new HashMap<>();
        Integer env = null;
        for (Place p : net.getPlaces()) {
            try {
                // A missing token extension becomes the string "null" and fails to parse like any
                // other non-integer.
                number.put(p, Integer.parseInt(String.valueOf(p.getExtension("token")).trim()));
            } catch (NumberFormatException e) {
                throw new NoSuitableDistributionFoundException("place " + p.getId() + " has no integer attribute token.");
            }
            // The first environment place met fixes the environment's token number; without
            // environment places env stays null.
            if (env == null && isEnvironment(p)) {
                env = number.get(p);
            }
        }
        Map<Integer, List<Place>> bySlot = new TreeMap<>();
        for (Place p : net.getPlaces()) {
            // When env is null, equals(null) is false, so every place must then be a system place.
            if (isEnvironment(p) != number.get(p).equals(env)) {
                throw new NoSuitableDistributionFoundException((isEnvironment(p) ? "environment place " + p.getId() + " does not have"
                        : "system place " + p.getId() + " has") + " the environment's token number " + env + ".");
            }
            bySlot.computeIfAbsent(number.get(p), k -> new ArrayList<>()).add(p);
        }
        for (Map.Entry<Integer, List<Place>> e : bySlot.entrySet()) {
            // Each token number needs exactly one initial token: places a(1) and b(0) pass, while
            // a(1) and b(1) fail with 2 tokens.
            int tokens = e.getValue().stream().mapToInt(Place::getInitialToken).sum();
            if (tokens != 1) {
                throw new NoSuitableDistributionFoundException("the initial marking has " + tokens + " tokens on the places " + e.getValue() + " of token number " + e.getKey() + ".");
            }
        }
        for (Transition t : net.getTransitions()) {
            for (Integer n : bySlot.keySet()) {
                long pre = t.getPreset().stream().filter(p -> number.get(p).equals(n)).count();
                long post = t.getPostset().stream().filter(p -> number.get(p).equals(n)).count();
                // Per slot, a transition must take and give the same count, at most one, so no
                // slot gains or loses its token; a transition from a slot-1 place to slot-2 places
                // fails on slot 1 with 1 taken and 0 given.
                if (pre != post || pre > 1) {
                    throw new NoSuitableDistributionFoundException("transition " + t.getId() + " takes " + pre + " and gives " + post + " tokens of token number " + n + ".");
                }
            }
        }
        return bySlot;
    }

    /**
     * Creates the variables, the initial state, the mcuts, the losing states and the relations
     * of the three kinds of move.
     */
    private void encode(Map<Integer, List<Place>> bySlot) {
        for (List<Place> places : bySlot.values()) {
            // Slots are numbered in ascending token number because bySlot is a TreeMap.
            int k = slots.size();
            slots.add(places);
            // checkDistribution puts all places of a slot on the same side, so the first place
            // decides it.
            system.add(!isEnvironment(places.get(0)));
            int bits = 0;
            // Chooses the smallest bits with 2^bits >= places: 5 places give 3 bits, and a single
            // place gives 0 bits.
            while ((1 << bits) < places.size()) {
                ++bits;
            }
            int[] pv = new int[bits];
            for (int i = 0; i < bits; ++i) {
                pv[i] = varCount++;
            }
            placeVars.add(pv);
            Map<Transition, Integer> cv = new LinkedHashMap<>();
            // The ⊤ variable follows the place bits, and the commitment variables follow in the
            // order transitions are first met.
            topVar.add(system.get(k) ? varCount++ : -1);
            for (Place p : places) {
                slotOf.put(p, k);
                for (Transition t : p.getPostset()) {
                    if (system.get(k) && !cv.containsKey(t)) {
                        cv.put(t, varCount++);
                    }
                }
            }
            commitVars.add(cv);
        }
        // Declares at least two BDD variables even when there is no unprimed variable at all.
        f.setVarNum(Math.max(2, 2 * varCount));
        int[] u = new int[varCount];
        int[] pr = new int[varCount];
        toPrimed = f.makePair();
        toUnprimed = f.makePair();
        for (int v = 0; v < varCount; ++v) {
            u[v] = 2 * v;
            pr[v] = 2 * v + 1;
            // The two pairings rename between the copies in each direction, for images and
            // preimages.
            toPrimed.set(u[v], pr[v]);
            toUnprimed.set(pr[v], u[v]);
        }
        unprimed = f.makeSet(u);
        primed = f.makeSet(pr);

        // init sets ⊤ on every system slot, then adds the initially marked places and canonicity.
        init = f.one();
        BDD anyTop = f.zero();
        BDD validBoth = valid(false).andWith(valid(true));
        // topRel relates only canonical states to canonical successors.
        topRel = validBoth.id();
        for (int k = 0; k < slots.size(); ++k) {
            if (system.get(k)) {
                anyTop.orWith(top(k, false));
                init.andWith(top(k, false));
                // A system slot holding ⊤ keeps its place and loses ⊤, taking any commitment set
                // that canonicity allows, while a slot without ⊤ keeps every variable.
                topRel.andWith(top(k, false).ite(keep(k, true).andWith(top(k, true).not()), keep(k, false)));
            } else {
                topRel.andWith(keep(k, false));
            }
        }
        // The move needs at least one ⊤ in the source, so topRel never starts from a ⊤-free state.
        topRel.andWith(anyTop.id());
        for (Place p : net.getPlaces()) {
            if (p.getInitialToken() > 0) {
                init.andWith(marked(p, false));
            }
        }
        init.andWith(valid(false));
        BDD sysEnabled = f.zero();
        for (Transition t : net.getTransitions()) {
            if (isSystem(t)) {
                sysEnabled.orWith(enabled(t, false));
            }
        }
        // A state is an mcut when no slot holds ⊤ and no system transition is enabled by its
        // commitments.
        mcut = anyTop.not().andWith(sysEnabled.not()).andWith(valid(false));
        BDD anyEnabled = f.zero();
        BDD anyNetEnabled = f.zero();
        for (Transition t : net.getTransitions()) {
            // System transitions fire only when no slot holds ⊤, and environment transitions fire
            // only at mcuts.
            BDD r = enabled(t, false).andWith(isSystem(t) ? anyTop.not() : mcut.id()).andWith(validBoth.id());
            Set<Integer> touched = new LinkedHashSet<>();
            // checkDistribution makes the preset and postset slots of t the same, so setting each
            // postset place moves exactly the tokens t takes.
            for (Place q : t.getPostset()) {
                int k = slotOf.get(q);
                touched.add(k);
                r.andWith(marked(q, true));
                if (system.get(k)) {
                    // After a system transition the reached slot has no ⊤, while after an
                    // environment transition every system slot it reaches gets ⊤ and must decide
                    // anew.
                    r.andWith(isSystem(t) ? top(k, true).not() : top(k, true));
                }
            }
            // Slots that t does not touch keep all their variables, including ⊤ and the
            // commitments.
            for (int k = 0; k < slots.size(); ++k) {
                if (!touched.contains(k)) {
                    r.andWith(keep(k, false));
                }
            }
            transRel.put(t, r);
            anyEnabled.orWith(enabled(t, false));
            // anyNetEnabled ignores commitments, and like enabled it treats an arc of weight above
            // 1 as never enabled.
            anyNetEnabled.orWith(enabled(t, true));
        }
        BDD nondet = f.zero();
        for (Place p : net.getPlaces()) {
            // Only system places count: two transitions leaving one system place that are both
            // enabled by commitment make the state losing.
            List<Transition> post = isEnvironment(p) ? List.of() : new ArrayList<>(p.getPostset());
            for (int i = 0; i < post.size(); ++i) {
                for (int j = i + 1; j < post.size(); ++j) {
                    nondet.orWith(enabled(post.get(i), false).andWith(enabled(post.get(j), false)));
                }
            }
        }
        // A state is a deadlock when no transition is enabled under the commitments although some
        // is net-enabled; deadlock and nondeterminism count only in ⊤-free states.
        losing = anyEnabled.not().andWith(anyNetEnabled).orWith(nondet).andWith(anyTop.not());
        for (Place p : net.getPlaces()) {
            if (isBad(p)) {
                // A marked bad place makes the state losing whatever the ⊤ and commitment
                // variables hold.
                losing.orWith(marked(p, false));
            }
        }
        losing.andWith(valid(false));
        Logger.getInstance().addMessage(true, "Encoded " + slots.size() + " token slots with " + varCount + " variables (and their primed copies).");
    }

    /**
     * Computes the reachable states by images and the environment's attractor of the losing
     * states by preimages; the winning region is the rest of the reachable states.
     */
    private void solve() {
        // rel is the union of all moves, ⊤-resolution included.
        BDD rel = topRel.id();
        for (BDD r : transRel.values()) {
            rel.orWith(r.id());
        }
        BDD reach = init.id();
        BDD last;
        int steps = 0;
        do {
            last = reach;
            // Least fixed point: each step adds the image of reach (init, then its successors, and
            // so on) until no new state appears.
            reach = reach.or(reach.relprod(rel, unprimed).replaceWith(toUnprimed));
            ++steps;
        } while (!reach.equals(last));
        Logger.getInstance().addMessage(true, "Reachable states: " + (long) reach.satCount(unprimed) + " (" + steps + " image steps).");
        // The attractor starts from the reachable losing states.
        BDD attr = losing.and(reach);
        steps = 0;
        do {
            last = attr;
            // someIn holds the states with some move into attr, and someOut the states with some
            // move to a reachable state outside attr.
            BDD someIn = rel.relprod(attr.replace(toPrimed), primed);
            BDD someOut = rel.relprod(reach.and(attr.not()).replaceWith(toPrimed), primed);
            // At an mcut the environment moves, so one move into attr suffices; elsewhere a state
            // joins only when no move leads out, which also pulls in reachable non-mcut states
            // with no successor.
            attr = attr.or(reach.and(mcut.ite(someIn, someOut.not())));
            ++steps;
        } while (!attr.equals(last));
        winning = reach.and(attr.not());
        Logger.getInstance().addMessage(true, "Attractor: " + (long) attr.satCount(unprimed) + " states (" + steps + " preimage steps), winning region: "
                + (long) winning.satCount(unprimed) + " states.");
    }

    private static boolean isSystem(Transition t) {
        // A transition counts as a system transition when no preset place is an environment place,
        // so a transition with an empty preset counts as one too.
        return t.getPreset().stream().noneMatch(PetriGame::isEnvironment);
    }

    private BDD var(int v, boolean primedVar) {
        return f.ithVar(2 * v + (primedVar ? 1 : 0));
    }

    private BDD top(int slot, boolean primedVar) {
        return var(topVar.get(slot), primedVar);
    }

    /**
     * The token of p's slot lies on p.
     */
    private BDD marked(Place p, boolean primedVar) {
        int k = slotOf.get(p);
        int index = slots.get(k).indexOf(p);
        int[] pv = placeVars.get(k);
        BDD b = f.one();
        for (int i = 0; i < pv.length; ++i) {
            b.andWith(((index >> i) & 1) == 1 ? var(pv[i], primedVar) : var(pv[i], primedVar).not());
        }
        return b;
    }

    /**
     * All of pre(t) is marked, by arcs of weight 1, and, unless only net-enabledness is asked,
     * every system place of pre(t) has t in its commitment.
     */
    private BDD enabled(Transition t, boolean netOnly) {
        BDD b = f.one();
        for (Place p : t.getPreset()) {
            // An arc of weight above 1 makes t never enabled here, since each slot holds one
            // token.
            b.andWith(t.getPresetEdge(p).getWeight() > 1 ? f.zero() : marked(p, false));
            if (!netOnly && !isEnvironment(p)) {
                b.andWith(var(commitVars.get(slotOf.get(p)).get(t), false));
            }
        }
        return b;
    }

    /**
     * Slot k keeps its place (placeOnly) or all its variables in the successor.
     */
    private BDD keep(int k, boolean placeOnly) {
        List<Integer> vs = new ArrayList<>();
        for (int v : placeVars.get(k)) {
            vs.add(v);
        }
        if (!placeOnly && system.get(k)) {
            vs.add(topVar.get(k));
            vs.addAll(commitVars.get(k).values());
        }
        BDD b = f.one();
        for (int v : vs) {
            b.andWith(var(v, false).biimp(var(v, true)));
        }
        return b;
    }

    /**
     * The canonical states: each slot marks one of its places; ⊤ has no commitment; a
     * commitment variable is set only when its transition leaves the marked place.
     */
    private BDD valid(boolean primedVar) {
        BDD b = f.one();
        for (int k = 0; k < slots.size(); ++k) {
            BDD some = f.zero();
            for (Place p : slots.get(k)) {
                some.orWith(marked(p, primedVar));
            }
            b.andWith(some);
            if (system.get(k)) {
                BDD none = f.one();
                for (Map.Entry<Transition, Integer> e : commitVars.get(k).entrySet()) {
                    final int slot = k;
                    // The search always finds a place, because the variable was created from a
                    // place of this slot in t's preset.
                    Place p = e.getKey().getPreset().stream().filter(q -> slotOf.get(q) == slot).findFirst().get();
                    none.andWith(var(e.getValue(), primedVar).not());
                    b.andWith(var(e.getValue(), primedVar).imp(marked(p, primedVar)));
                }
                // ⊤ forbids every commitment of this slot.
                b.andWith(top(k, primedVar).imp(none));
            }
        }
        return b;
    }

    public boolean existsWinningStrategy() {
        // Returns false before initialize, while winning is still null.
        return winning != null && isWinning(init);
    }

    public Graph getOneGraphStrategy() throws NoStrategyExistentException {
        if (!existsWinningStrategy()) {
            throw new NoStrategyExistentException();
        }
        return GraphStrategyBuilder.build(this);
    }

    public PetriNet getOnePetriGameStrategy() throws NoStrategyExistentException {
        return getStrategies().getSecond();
    }

    /**
     * A graph strategy and the strategy net folded from it.
     */
    public Pair<Graph, PetriNet> getStrategies() throws NoStrategyExistentException {
        Graph graph = getOneGraphStrategy();
        return new Pair<>(graph, PetriGameStrategyBuilder.build(net, "Winning strategy of " + net.getName(), graph.getFlows()));
    }

    public PetriNet getNet() {
        return net;
    }

    public boolean isMcut(BDD state) {
        // Tests for a common assignment, which for one canonical state means it is an mcut.
        return !state.and(mcut).isZero();
    }

    public BDD getInitialState() {
        return init;
    }

    public boolean isWinning(BDD state) {
        return !state.and(winning).isZero();
    }

    /**
     * The successors of a state with the transition of each edge (null for the ⊤-resolution):
     * first the ⊤-resolutions, then the transitions in the net's order, each in the BDD
     * library's enumeration order.
     */
    public List<Pair<BDD, Transition>> getSuccessors(BDD state) {
        List<Pair<BDD, Transition>> succs = new ArrayList<>();
        Map<Transition, BDD> rels = new LinkedHashMap<>();
        rels.put(null, topRel);
        rels.putAll(transRel);
        for (Map.Entry<Transition, BDD> e : rels.entrySet()) {
            // Image of the state under one relation, renamed back to the unprimed variables.
            BDD img = state.relprod(e.getValue(), unprimed).replaceWith(toUnprimed);
            // Enumerates each successor as a full assignment over the unprimed variables, and the
            // isZero guard skips an empty image.
            for (BDD.BDDIterator it = img.iterator(unprimed); !img.isZero() && it.hasNext();) {
                succs.add(new Pair<>(it.nextBDD(), e.getKey()));
            }
            img.free();
        }
        return succs;
    }

    /**
     * One line per marked place; system places with their commitment set or ⊤.
     */
    public String decode(BDD state) {
        List<String> lines = new ArrayList<>();
        for (int k = 0; k < slots.size(); ++k) {
            for (Place p : slots.get(k)) {
                // Skips places the state does not mark, so for a canonical state exactly one place
                // per slot remains.
                if (state.and(marked(p, false)).isZero()) {
                    continue;
                }
                if (!system.get(k)) {
                    lines.add(p.getId());
                } else if (!state.and(top(k, false)).isZero()) {
                    lines.add(p.getId() + ": ⊤");
                } else {
                    List<String> c = new ArrayList<>();
                    for (Map.Entry<Transition, Integer> e : commitVars.get(k).entrySet()) {
                        if (!state.and(var(e.getValue(), false)).isZero()) {
                            c.add(e.getKey().getId());
                        }
                    }
                    lines.add(p.getId() + ": {" + String.join(", ", c) + "}");
                }
            }
        }
        return String.join("\n", lines);
    }

    /**
     * The number of BDD variables, primed copies included.
     */
    public int getVariableCount() {
        return 2 * varCount;
    }

    /**
     * A place annotated env="true" belongs to the environment, all others to the system.
     */
    public static boolean isEnvironment(Place p) {
        return "true".equals(String.valueOf(p.getExtension("env")));
    }

    public static boolean isBad(Place p) {
        // A place annotated bad="true" makes every state that marks it losing.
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
        // Maps each marking found to its firing sequence; breadth-first order makes that sequence
        // a shortest one.
        Map<List<Integer>, List<String>> seen = new HashMap<>();
        Deque<int[]> queue = new ArrayDeque<>();
        seen.put(asList(init), new ArrayList<>());
        queue.add(init);
        while (!queue.isEmpty()) {
            int[] m = queue.poll();
            List<String> seq = seen.get(asList(m));
            for (int i = 0; i < m.length; ++i) {
                // The check runs when a marking is dequeued, so the first violation found has a
                // shortest sequence.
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
                    // t is enabled only if no preset place goes negative, so a weight-2 arc on a
                    // one-token place disables it.
                    enabled &= succ[i] >= 0;
                }
                for (Flow f : t.getPostsetEdges()) {
                    succ[places.indexOf(f.getPlace())] += f.getWeight();
                }
                // Unsafe successors are still queued, so the dequeue check above reports them.
                if (enabled && !seen.containsKey(asList(succ))) {
                    List<String> s = new ArrayList<>(seq);
                    s.add(t.getId());
                    seen.put(asList(succ), s);
                    queue.add(succ);
                }
            }
        }
    }

    /**
     * Int arrays compare by identity, so markings are stored as lists, which compare by content.
     */
    private static List<Integer> asList(int[] marking) {
        List<Integer> l = new ArrayList<>();
        for (int i : marking) {
            l.add(i);
        }
        return l;
    }

}
