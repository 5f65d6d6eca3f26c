/*
 * Drives the Synet Petri net parser and the Petrify transition-system parser directly through
 * their ANTLR lexers and token streams. The tests check the built net, the order of the output
 * callbacks, and how syntax errors are reported. Synet output goes into a PNParserOutput that
 * builds a PetriNet. Petrify output goes into a recorder that logs each callback as text, so one
 * string comparison checks both content and order.
 */
package briteren.apt.io.parser.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.TokenStream;
import org.junit.Test;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.io.parser.ILTSParserOutput;
import briteren.apt.io.parser.impl.petrify.PetrifyLTSFormatLexer;
import briteren.apt.io.parser.impl.petrify.PetrifyLTSFormatParser;
import briteren.apt.io.parser.impl.synet.SynetPNFormatLexer;
import briteren.apt.io.parser.impl.synet.SynetPNFormatParser;

/**
 * The Synet and Petrify lexers with their generated parsers.
 */
public class LibraryParsersTest {

    /**
     * Records every call as a line of text.
     */
    private static class LTSRecorder implements ILTSParserOutput<Void> {
        /**
         * Filled in call order; the Petrify test compares it as a whole list.
         */
        final List<String> calls = new ArrayList<>();
        public void setType(Type type) { calls.add("type " + type); }
        public void setName(String name) { calls.add("name " + name); }
        public void addState(String id, Map<String, Object> o, TokenStream in) { calls.add("state " + id); }
        public void addLabel(String id, Map<String, Object> o) { calls.add("label " + id); }
        public void addArc(String s, String l, String t) { calls.add("arc " + s + " " + l + " " + t); }
        public void setInitialState(String id) { calls.add("initial " + id); }
    }

    private static SynetPNFormatParser synet(String text, PNParserOutput out) {
        // start must be called on the returned parser for the text to be parsed.
        return new SynetPNFormatParser(new CommonTokenStream(new SynetPNFormatLexer(new ANTLRStringStream(text))), out);
    }

    private static PetrifyLTSFormatParser petrify(String text, LTSRecorder out) {
        return new PetrifyLTSFormatParser(new CommonTokenStream(new PetrifyLTSFormatLexer(new ANTLRStringStream(text))), out);
    }

    @Test
    public void testSynet() throws Exception {
        PNParserOutput out = new PNParserOutput();
        // The text mixes a token count after :=, locations after ::, line and block comments, a
        // weight on either side of the arrow, reversed arrows and arrows without a weight.
        synet("place p := 2 // comment\nplace q :: loc\ntransition t\ntransition u :: l2\n"
                + "flow p -- 3 -> t\nflow q <- -- t\nflow q -- -> u /* x */ flow p <- 1 -- u", out).start();
        PetriNet net = out.getPetriNet();
        assertEquals("[p, q]", net.getPlaces().toString());
        assertEquals("[t, u]", net.getTransitions().toString());
        assertEquals("loc", net.getPlace("q").getExtension("location"));
        assertEquals("l2", net.getTransition("u").getExtension("location"));
        // Reversed arrows are stored in source-to-target direction, so flow q <- -- t becomes t
        // -1-> q, and a missing weight becomes 1.
        assertEquals("[p -3-> t, t -1-> q, q -1-> u, u -1-> p]", net.getEdges().toString());
        assertEquals(2, net.getPlace("p").getInitialToken());
        assertEquals(0, net.getPlace("q").getInitialToken());
    }

    @Test
    public void testPetrify() throws Exception {
        LTSRecorder out = new LTSRecorder();
        petrify(".model m\n.inputs a b\n.state graph\ns0 a s1\ns1 b s0\n.marking {s0}\n.end\n", out).start();
        // Each transition line reports its source state, its label, its target state and then the
        // arc, so s0 and s1 are each reported twice. The initial state and the type come only
        // after the whole graph.
        assertEquals("[name m, state s0, label a, state s1, arc s0 a s1, state s1, label b, state s0, "
                + "arc s1 b s0, initial s0, type LTS]", out.calls.toString());
    }

    @Test
    public void testWarnings() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            String text = "place p transition t flow p -- t";
            synet(text, new PNParserOutput()).start();
            // Column 31, counted from 0, falls on the final t; the parser warns on standard output
            // and goes on instead of throwing.
            assertTrue(bytes.toString().startsWith("[WARNING] Parser: line 1:31 missing '->' at 't'"));
            bytes.reset();
            SynetPNFormatParser parser = synet(text, new PNParserOutput());
            parser.suppressWarnings(true);
            parser.start();
            assertEquals("", bytes.toString());
        } finally {
            // Standard output is restored in finally, so later tests print normally even after a
            // failed assertion.
            System.setOut(stdout);
        }
        try {
            petrify(".model m\n.inputs\n.state graph\n.marking {s0}\n", new LTSRecorder()).start();
            fail();
        } catch (MismatchedTokenException e) {
            // Unlike the Synet case, this error ends the parse with an exception, and its
            // expecting field names the token type the grammar wanted.
            assertEquals(PetrifyLTSFormatParser.T__10, e.expecting);
        }
    }

}
