/*
 * Builds small games from compact strings and checks the BDD solver's PetriGame on them. The tests
 * cover which worked games have a winning strategy, the rejection of token distributions it cannot
 * use with a message naming the culprit, and strategies that start at the initial state. The
 * string builder net is public and static so the fallback solver's test builds the same nets.
 */
package telsavo.petrigames.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.adt.pn.Place;
import briteren.apt.util.Pair;

import telsavo.petrigames.exceptions.NoSuitableDistributionFoundException;
import telsavo.petrigames.graphstrategy.Graph;

/**
 * The worked example games and the preconditions of the BDD solver.
 */
public class PetriGameTest {

    /**
     * Environment places carry token slot 0 and system places slot 1; the bad place B is in slot
     * 1.
     */
    public static final String INFORMED_PLACES = "!E:0 !E1:0 !E2:0 !F1:0 !F2:0 !G1:0 !G2:0 S:1 S1:1 S2:1 A1:1 A2:1 *B:1";
    public static final String INFORMED = "e1:E>E1 e2:E>E2 i1:E1,S>F1,S1 i2:E2,S>F2,S2 a11:S1>A1 a12:S1>A2 a21:S2>A1 a22:S2>A2 m12:F1,A2>G1,B m21:F2,A1>G2,B";
    public static final String UNINFORMED_PLACES = "!E:0 !F1:0 !F2:0 !G1:0 !G2:0 S:1 A1:1 A2:1 *B:1";
    public static final String UNINFORMED = "e1:E>F1 e2:E>F2 x1:S>A1 x2:S>A2 m12:F1,A2>G1,B m21:F2,A1>G2,B";

    /**
     * A net of places "id:token" ('!' environment, '*' bad, token "-" none), transitions
     * "t:pre>post" (comma-separated places, a repeated place adds weight) and the initially
     * marked places.
     */
    public static PetriNet net(String places, String transitions, String... init) {
        PetriNet net = new PetriNet("test");
        for (String s : places.split(" ")) {
            // The markers are stripped before splitting, so !E:0 gives E and 0, while the checks
            // below look at the unstripped string.
            String[] a = s.replaceAll("[!*]", "").split(":");
            Place p = net.createPlace(a[0]);
            if (s.startsWith("!")) {
                p.putExtension("env", "true");
            }
            if (s.startsWith("*")) {
                p.putExtension("bad", "true");
            }
            // A - leaves the place without a token extension, which the distribution test uses for
            // a place with no slot.
            if (!a[1].equals("-")) {
                p.putExtension("token", a[1]);
            }
        }
        for (String s : transitions.split(" ")) {
            // Splitting on both : and > gives the name, preset and postset, so e1:E>E1 gives e1, E
            // and E1.
            String[] a = s.split("[:>]");
            net.createTransition(a[0]);
            for (String p : a[1].split(",")) {
                net.createFlow(p, a[0], 1);
            }
            for (String p : a[2].split(",")) {
                net.createFlow(a[0], p, 1);
            }
        }
        for (String p : init) {
            // Adding to the current count lets a place named twice start with 2 tokens.
            net.getPlace(p).setInitialToken(net.getPlace(p).getInitialToken() + 1);
        }
        return net;
    }

    private static PetriGame game(PetriNet net, boolean skip) throws Exception {
        PetriGame pg = new PetriGame(net, skip);
        pg.initialize();
        return pg;
    }

    @Test
    public void worksOutTheWorkedAnswers() throws Exception {
        assertTrue(game(net(INFORMED_PLACES, INFORMED, "E", "S"), false).existsWinningStrategy());
        assertFalse(game(net(UNINFORMED_PLACES, UNINFORMED, "E", "S"), false).existsWinningStrategy());
        // With s1 the system has a move that avoids B; with s2 alone, its only move leads to B.
        assertTrue(game(net("S:1 A:1 *B:1", "s1:S>A s2:S>B", "S"), false).existsWinningStrategy());
        assertFalse(game(net("S:1 A:1 *B:1", "s2:S>B", "S"), false).existsWinningStrategy());
        // s takes two tokens from A0, so in this safe net it never fires
        assertTrue(game(net("!E0:0 !E1:0 A0:1 *A1:1", "e:E0>E1 s:A0,A0>A1,A1", "E0", "A0"), false).existsWinningStrategy());
    }

    @Test
    public void rejectsUnsuitableDistributions() throws Exception {
        // a missing token, two initial tokens in slot 1, a transition from slot 1 to slot 2
        String[][] nets = { { "!E:0 S:-", "t:E,S>E,S" }, { "!E:0 S:1 A:1", "t:E,S>E,A" }, { "!E:0 S:1 A:2 C:2", "t:S>C" } };
        String[][] inits = { { "E", "S" }, { "E", "S", "A" }, { "E", "S", "A" } };
        // named[i] is the part of the message expected for nets[i]: the place without a token, the
        // two places sharing slot 1, and the transition between slots.
        String[] named = { "place S", "[S, A]", "transition t" };
        for (int i = 0; i < nets.length; ++i) {
            try {
                game(net(nets[i][0], nets[i][1], inits[i]), true);
                fail("net " + i + " has no suitable distribution");
            } catch (NoSuitableDistributionFoundException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(named[i]));
            }
        }
    }

    @Test
    public void buildsStrategiesFromTheInitialState() throws Exception {
        PetriGame pg = game(net(INFORMED_PLACES, INFORMED, "E", "S"), false);
        Pair<Graph, PetriNet> strats = pg.getStrategies();
        // The graph strategy's first state is the game's initial state.
        assertEquals(pg.getInitialState(), strats.getFirst().getStates().get(0).getState());
        assertFalse(strats.getSecond().getPlaces().isEmpty());
        assertTrue(strats.getSecond().getPlaces().stream().noneMatch(p -> p.getId().startsWith("B_")));
    }

}
