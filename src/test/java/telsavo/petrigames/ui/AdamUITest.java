/*
 * Runs AdamUI.main with command-line arguments while capturing standard output, on APT game files
 * written to a temporary folder. It checks the printed messages and the dot files the modules
 * write. The informed and uninformed texts are the worked games in APT form; the first is won and
 * the second lost. The Logger is one shared instance, so its output is reset after each test.
 */
package telsavo.petrigames.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import telsavo.petrigames.util.Logger;

/**
 * Runs the modules as the command line does, on games written to a temporary folder.
 */
public class AdamUITest {

    static final String INFORMED = ".name \"informed\"\n.type LPN\n.places\n"
            + "E[env=\"true\", token=0] E1[env=\"true\", token=0] E2[env=\"true\", token=0] F1[env=\"true\", token=0]\n"
            + "F2[env=\"true\", token=0] G1[env=\"true\", token=0] G2[env=\"true\", token=0]\n"
            + "S[token=1] S1[token=1] S2[token=1] A1[token=1] A2[token=1] B[bad=\"true\", token=1]\n"
            + ".transitions\ne1 e2 i1 i2 a11 a12 a21 a22 m12 m21\n.flows\n"
            + "e1: {E} -> {E1}\ne2: {E} -> {E2}\ni1: {E1, S} -> {F1, S1}\ni2: {E2, S} -> {F2, S2}\n"
            + "a11: {S1} -> {A1}\na12: {S1} -> {A2}\na21: {S2} -> {A1}\na22: {S2} -> {A2}\n"
            + "m12: {F1, A2} -> {G1, B}\nm21: {F2, A1} -> {G2, B}\n.initial_marking {E, S}\n";
    static final String UNINFORMED = ".name \"uninformed\"\n.type LPN\n.places\n"
            + "E[env=\"true\", token=0] F1[env=\"true\", token=0] F2[env=\"true\", token=0] G1[env=\"true\", token=0] G2[env=\"true\", token=0]\n"
            + "S[token=1] A1[token=1] A2[token=1] B[bad=\"true\", token=1]\n.transitions\ne1 e2 x1 x2 m12 m21\n.flows\n"
            + "e1: {E} -> {F1}\ne2: {E} -> {F2}\nx1: {S} -> {A1}\nx2: {S} -> {A2}\n"
            + "m12: {F1, A2} -> {G1, B}\nm21: {F2, A1} -> {G2, B}\n.initial_marking {E, S}\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void resetLogger() {
        // -l switches the shared Logger to a file; without this reset, later tests would log into
        // that file instead of the captured output.
        Logger.getInstance().setOutput(Logger.OUTPUT.TERMINAL);
    }

    private String game(String name, String text) throws IOException {
        File f = tmp.newFile(name + ".apt");
        Files.writeString(f.toPath(), text);
        return f.getPath();
    }

    /**
     * Logger and module output go through System.out at the time of writing, so swapping it
     * captures them; the old stream is restored even if main throws.
     */
    private static String run(String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            AdamUI.main(args);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    private boolean exists(String path) {
        return new File(path).exists();
    }

    @Test
    public void modulesAndHelp() {
        // With no arguments the tool lists every module by name.
        String list = run();
        for (String m : new String[] { "ex_win_strat:", "win_strat:", "win_strat_graph:", "win_strat_pg:" }) {
            assertTrue(list, list.contains(m));
        }
        assertTrue(run("win_strat").contains("usage: java -jar adam.jar win_strat"));
        String wrong = run("win_strat", "-x");
        // An unknown option gives an invalid-use message followed by the usage.
        assertTrue(wrong, wrong.startsWith("Invalid use of 'win_strat'") && wrong.contains("usage:"));
        // -v alone leaves out the required -i option.
        assertTrue(run("win_strat", "-v").contains("Missing required option: i"));
        String unknown = run("foo");
        assertTrue(unknown, unknown.startsWith("foo is not a suitable module.") && unknown.contains("win_strat_pg:"));
    }

    @Test
    public void existenceWithBothSolvers() throws IOException {
        String informed = game("informed", INFORMED);
        String uninformed = game("uninformed", UNINFORMED);
        // The regex removes token=N along with an optional leading comma and space, and then the
        // empty brackets go: S[token=1] becomes S, and E[env="true", token=0] becomes
        // E[env="true"].
        String noTokens = game("notoken", INFORMED.replaceAll(",? ?token=\\d", "").replace("[]", ""));
        assertTrue(run("ex_win_strat", "-i", informed).contains("existent: true"));
        assertTrue(run("ex_win_strat", "-i", uninformed).contains("existent: false"));
        // Without token slots only the -exp run decides; the plain run prints a message mentioning
        // token instead.
        assertTrue(run("ex_win_strat", "-i", noTokens, "-exp").contains("existent: true"));
        assertTrue(run("ex_win_strat", "-i", uninformed, "-exp").contains("existent: false"));
        assertTrue(run("ex_win_strat", "-i", informed, "-lib", "buddy", "-mi", "100000", "-nnb", "5000", "-oc", "1000").contains("existent: true"));
        // A non-numeric value for a number option is an invalid use.
        assertTrue(run("ex_win_strat", "-i", informed, "-mi", "abc").startsWith("Invalid use of 'ex_win_strat'"));
        assertTrue(run("ex_win_strat", "-i", noTokens).contains("token"));
    }

    @Test
    public void inputAndPreconditionErrors() throws IOException {
        // t puts 2 tokens on A, so the net is unsafe; the report names the place A and the firing
        // sequence [t].
        String unsafe = game("unsafe", ".name \"u\"\n.type LPN\n.places\nS[token=1] A[token=1]\n.transitions\nt\n.flows\n"
                + "t: {S} -> {2*A}\n.initial_marking {S}\n");
        String out = run("ex_win_strat", "-i", unsafe);
        assertTrue(out, out.contains("A") && out.contains("[t]") && out.contains("not safe"));
        // With -s the run does not report the net as unsafe.
        assertFalse(run("ex_win_strat", "-i", unsafe, "-s").contains("not safe"));
        // t takes one token from S and gives one to A and one to B, so the fallback rejects the
        // net.
        String notCP = game("notcp", ".name \"c\"\n.type LPN\n.places\nS A B\n.transitions\nt\n.flows\nt: {S} -> {A, B}\n.initial_marking {S}\n");
        assertTrue(run("win_strat", "-i", notCP, "-exp").startsWith("Error: The fallback can only handle concurrency-preserving nets."));
        assertTrue(run("ex_win_strat", "-i", game("syntax", ".name \"s\"\n.type LPN\n.places\nS[token=1 A\n")).contains("line 4:"));
        assertTrue(run("ex_win_strat", "-i", tmp.getRoot() + "/missing.apt").contains("missing.apt"));
    }

    @Test
    public void strategiesAreWrittenWithAndWithoutFallback() throws IOException {
        String informed = game("informed", INFORMED);
        // Drops the .apt extension, four characters, to get the base name of the output files.
        String base = informed.substring(0, informed.length() - 4);
        for (String exp : new String[] { "-v", "-exp" }) {
            run("win_strat_graph", "-i", informed, exp);
            String graph = Files.readString(new File(base + "_strat_fg.dot").toPath());
            assertTrue(graph, graph.contains("⊤") && graph.contains("shape=box") && graph.contains("label=\"i1\""));
            run("win_strat_pg", "-i", informed, exp);
            String net = Files.readString(new File(base + "_strat_pg.dot").toPath());
            assertTrue(net, net.contains("\"p_S_0\"") && !net.contains("p_B_"));
            // Across both passes of the loop, no output is named after an earlier output file.
            assertFalse(exists(base + "_strat_pg_strat_pg.dot"));
            // -o gives the base for all three files: the game's dot, the graph strategy and the
            // net strategy.
            run("win_strat", "-i", informed, "-o", tmp.getRoot() + "/all", exp);
            assertTrue(exists(tmp.getRoot() + "/all.dot") && exists(tmp.getRoot() + "/all_strat_fg.dot") && exists(tmp.getRoot() + "/all_strat_pg.dot"));
        }
        // The folder name holds a dot and the file has no extension, so the output names append
        // their suffixes to the whole path.
        File plain = new File(tmp.newFolder("games.v1"), "plain");
        Files.writeString(plain.toPath(), INFORMED);
        run("win_strat_graph", "-i", plain.getPath());
        run("win_strat_pg", "-i", plain.getPath());
        run("win_strat", "-i", plain.getPath(), "-exp");
        assertTrue(exists(plain + "_strat_fg.dot") && exists(plain + "_strat_pg.dot") && exists(plain + ".dot"));
        String uninformed = game("uninformed", UNINFORMED);
        for (String module : new String[] { "win_strat", "win_strat_graph", "win_strat_pg" }) {
            // On a lost game all three modules say so, with either solver.
            assertTrue(run(module, "-i", uninformed).contains("no deadlock-avoiding winning strategy"));
            assertTrue(run(module, "-i", uninformed, "-exp").contains("no deadlock-avoiding winning strategy"));
        }
        // Only the input file's name starts with uninformed, so none of these runs wrote an output
        // file.
        assertEquals(1, tmp.getRoot().list((dir, name) -> name.startsWith("uninformed")).length);
    }

    @Test
    public void logToFileAndVerbose() throws IOException {
        String informed = game("informed", INFORMED);
        File log = new File(tmp.getRoot(), "log.txt");
        String out = run("ex_win_strat", "-i", informed, "-l", log.getPath());
        // With -l the benchmarks go to the log file instead of standard output.
        assertFalse(out, out.contains("Benchmarks"));
        assertTrue(Files.readString(log.toPath()).contains("Benchmarks"));
        // Progress such as Reachable states is logged only with -v; the log is appended to, so the
        // second run adds to the same file.
        assertFalse(Files.readString(log.toPath()).contains("Reachable states"));
        run("ex_win_strat", "-i", informed, "-l", log.getPath(), "-v");
        assertTrue(Files.readString(log.toPath()).contains("Reachable states"));
    }

}
