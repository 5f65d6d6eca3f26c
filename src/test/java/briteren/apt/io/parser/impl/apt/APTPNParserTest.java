/*
 * Writes APT text to a temporary file and parses it. It checks the names, extensions, labels, arc
 * weights and initial marking of one example net, then checks that broken variants raise
 * FormatException with the expected position or name.
 */
package briteren.apt.io.parser.impl.apt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.io.parser.impl.exception.FormatException;

/**
 * Reading the APT format, and its errors.
 */
public class APTPNParserTest {

    private static final String NET = "// comment, and /* comment */\n.name \"informed\"\n.type LPN\n"
            + ".description \"optional\"\n.places\n"
            + "E[env=\"true\", token=0] E1[env=\"true\", token=0] F S1\n"
            + "S[token=1] B[bad=\"true\", token=1]\n.transitions\ne1 i1[label=\"inform\"] b\n.flows\n"
            + "e1: {E} -> {E1}\ni1: {E1, S} -> {F, S1}\nb: {2*S1} -> {B}\n.initial_marking {E, 3*S}\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The parser takes a file path, so the text goes to a fresh file that the TemporaryFolder rule
     * deletes after the test.
     */
    private PetriNet parse(String text) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return APTPNParser.getPetriNet(f.getPath());
    }

    /**
     * Passes only on a FormatException whose message contains every part; any other exception
     * fails the test.
     */
    private void assertError(String text, String... parts) throws Exception {
        try {
            parse(text);
            fail();
        } catch (FormatException e) {
            for (String part : parts) {
                assertTrue(e.getMessage(), e.getMessage().contains(part));
            }
        }
    }

    @Test
    public void testExample() throws Exception {
        PetriNet net = parse(NET);
        assertEquals("informed", net.getName());
        assertEquals(6, net.getPlaces().size());
        assertEquals("true", net.getPlace("E").getExtension("env"));
        assertEquals("1", net.getPlace("B").getExtension("token"));
        assertEquals("inform", net.getTransition("i1").getLabel());
        // A transition without a label attribute gets its id as label.
        assertEquals("b", net.getTransition("b").getLabel());
        // e1 gives 2 edges, i1 gives 4 and b gives 2, so 8 in all.
        assertEquals(8, net.getEdges().size());
        assertEquals(2, net.getPlace("S1").getPostsetEdge(net.getTransition("b")).getWeight());
        assertEquals(1, net.getTransition("i1").getPostsetEdge(net.getPlace("F")).getWeight());
        assertEquals(1, net.getPlace("E").getInitialToken());
        assertEquals(3, net.getPlace("S").getInitialToken());
        // B's token=1 extension is not a token count: B is not in the initial marking, so it
        // starts empty.
        assertEquals(0, net.getPlace("B").getInitialToken());
    }

    @Test
    public void testErrors() throws Exception {
        assertError(NET.replace("e1: {E} ->", "e1: {E}"), "line 11:8");
        assertError(NET.replace(".type LPN", ".type LPN @"), "line 3:10");
        assertError(NET.replace("{F, S1}", "{G, S1}"), "line 12", "'G'");
        // Turning S1 into S in the places list makes the S at the start of the next line a second
        // declaration.
        assertError(NET.replace(" S1\n", " S\n"), "line 7:0", "'S'");
    }

}
