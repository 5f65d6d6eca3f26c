package telsavo.adam.fallback.logic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.adt.pn.Place;

import telsavo.adam.fallback.exceptions.NetNotConcurrencyPreservingException;
import telsavo.adam.fallback.exceptions.NoStrategyExistentException;

/**
 * The worked answers of DESIGN section 3 and the fallback's preconditions.
 */
public class PetriGameTest {

    /**
     * Builds a net from "E,S" style place lists (env places first, ! marks bad, * initial) and
     * transitions "id:pre1,pre2>post1,post2".
     */
    private static PetriNet net(String env, String sys, String... transitions) {
        PetriNet net = new PetriNet("test");
        for (String id : env.isEmpty() ? new String[0] : env.split(",")) {
            place(net, id).putExtension("env", "true");
        }
        for (String id : sys.split(",")) {
            place(net, id);
        }
        for (String t : transitions) {
            String[] parts = t.split("[:>]");
            net.createTransition(parts[0]);
            for (String p : parts[1].split(",")) {
                net.createFlow(p, parts[0], 1);
            }
            for (String p : parts[2].split(",")) {
                net.createFlow(parts[0], p, 1);
            }
        }
        return net;
    }

    private static Place place(PetriNet net, String id) {
        Place p = net.createPlace(id.replaceAll("[!*]", ""));
        if (id.contains("!")) {
            p.putExtension("bad", "true");
        }
        if (id.contains("*")) {
            p.setInitialToken(1);
        }
        return p;
    }

    private static PetriNet informed() {
        return net("E*,E1,E2,F1,F2,G1,G2", "S*,S1,S2,A1,A2,B!", "e1:E>E1", "e2:E>E2", "i1:E1,S>F1,S1", "i2:E2,S>F2,S2",
                "a11:S1>A1", "a12:S1>A2", "a21:S2>A1", "a22:S2>A2", "m12:F1,A2>G1,B", "m21:F2,A1>G2,B");
    }

    private static PetriNet uninformed() {
        return net("E*,F1,F2,G1,G2", "S*,A1,A2,B!", "e1:E>F1", "e2:E>F2", "x1:S>A1", "x2:S>A2", "m12:F1,A2>G1,B", "m21:F2,A1>G2,B");
    }

    private static boolean solve(PetriNet net) throws Exception {
        PetriGame game = new PetriGame(net);
        game.initialize();
        return game.existsWinningStrategy();
    }

    @Test
    public void testWorkedAnswers() throws Exception {
        assertTrue(solve(informed()));
        assertFalse(solve(uninformed()));
        assertTrue(solve(net("", "S*,A,B!", "s1:S>A", "s2:S>B")));
        assertFalse(solve(net("", "S*,A,B!", "s2:S>B")));
    }

    @Test
    public void testNotConcurrencyPreserving() throws Exception {
        // t also makes the net unsafe, so the order of the checks shows
        PetriNet net = net("", "S*,A", "t:S>S,A");
        try {
            new PetriGame(net).initialize();
            fail();
        } catch (NetNotConcurrencyPreservingException ex) {
            assertTrue(ex.getMessage().contains("t takes 1 token(s) but gives 2"));
        }
    }

    @Test
    public void testStrategies() throws Exception {
        PetriGame game = new PetriGame(informed());
        game.initialize();
        PetriNet strat = game.getOnePetriGameStrategy();
        assertFalse(strat.getPlaces().isEmpty());
        assertTrue(strat.getPlaces().stream().noneMatch(p -> p.getId().startsWith("B_")));
        game = new PetriGame(uninformed());
        game.initialize();
        try {
            game.getOnePetriGameStrategy();
            fail();
        } catch (NoStrategyExistentException ex) {
            // expected
        }
    }

}
