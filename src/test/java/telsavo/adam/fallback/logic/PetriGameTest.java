/*
 * Builds the same worked nets as the BDD solver's test, but with no token slots, and checks that
 * the fallback PetriGame gives the same existence answers. It also checks that the
 * concurrency-preservation test runs before the safety test.
 */
package telsavo.adam.fallback.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static telsavo.petrigames.logic.PetriGameTest.INFORMED;
import static telsavo.petrigames.logic.PetriGameTest.INFORMED_PLACES;
import static telsavo.petrigames.logic.PetriGameTest.UNINFORMED;
import static telsavo.petrigames.logic.PetriGameTest.UNINFORMED_PLACES;
import static telsavo.petrigames.logic.PetriGameTest.net;

import org.junit.Test;

import briteren.apt.adt.pn.PetriNet;

import telsavo.adam.fallback.exceptions.NetNotConcurrencyPreservingException;

/**
 * The fallback decides the worked example games as the BDD solver does, and checks that the net
 * is concurrency-preserving before anything else.
 */
public class PetriGameTest {

    @Test
    public void agreesWithTheBDDSolver() throws Exception {
        PetriNet[] nets = { net(INFORMED_PLACES, INFORMED, "E", "S"), net(UNINFORMED_PLACES, UNINFORMED, "E", "S"),
                net("S:- A:- *B:-", "s1:S>A s2:S>B", "S"), net("S:- A:- *B:-", "s2:S>B", "S"),
                net("!E0:- !E1:- A0:- *A1:-", "e:E0>E1 s:A0,A0>A1,A1", "E0", "A0") };
        // answers[i] belongs to nets[i]: the informed game is won and the uninformed one is lost.
        boolean[] answers = { true, false, true, false, true };
        for (int i = 0; i < nets.length; ++i) {
            PetriGame game = new PetriGame(nets[i]);
            // The net's checks happen in initialize, as the second test shows, and it comes before
            // existsWinningStrategy.
            game.initialize();
            assertEquals("net " + i, answers[i], game.existsWinningStrategy());
        }
    }

    @Test
    public void checksConcurrencyPreservationFirst() throws Exception {
        // t also makes the net unsafe, so the order of the checks shows
        try {
            new PetriGame(net("S:- A:-", "t:S>S,A", "S")).initialize();
            fail();
        } catch (NetNotConcurrencyPreservingException ex) {
            // t consumes only S and produces S and A, so 1 token goes in and 2 come out.
            assertTrue(ex.getMessage().contains("t takes 1 token(s) but gives 2"));
        }
    }

}
