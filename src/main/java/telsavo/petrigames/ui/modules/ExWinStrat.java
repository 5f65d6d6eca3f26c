/*
 * Reads a Petri game in APT format and prints whether the system players have a deadlock-avoiding
 * winning strategy. createOptions declares the flags, and Module.getOptions builds them once and
 * caches them. execute reads the parsed line, configures the Logger, parses the net and solves it
 * with one of two engines. By default it uses the BDD-based PetriGame, built with the skip flag,
 * tuned with the BDD settings before initialize and timed by Benchmarks. With -exp it uses the
 * fallback PetriGame instead, and that engine's exceptions are mapped to this package's types.
 */
package telsavo.petrigames.ui.modules;

import java.io.IOException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.io.parser.impl.apt.APTPNParser;
import briteren.apt.io.parser.impl.exception.FormatException;

import telsavo.adam.fallback.exceptions.NetNotConcurrencyPreservingException;
import telsavo.petrigames.exceptions.NetNotSafeException;
import telsavo.petrigames.exceptions.NoSuitableDistributionFoundException;
import telsavo.petrigames.logic.PetriGame;
import telsavo.petrigames.util.Logger;
import telsavo.petrigames.util.benchmark.Benchmarks;

public class ExWinStrat extends Module {

    private static final String name = "ex_win_strat";

    private static final String descr = "Returns true if there is a deadlock-avoiding winning strategy (system players) for the in APT format given Petri game.";

    @Override
    protected Options createOptions() {
        // Each block below configures the shared static OptionBuilder and ends with create, which
        // builds the option from the settings made since the previous create; a setting placed
        // after a create would apply to the next option instead.
        Options options = new Options();

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("file");
        OptionBuilder.withDescription("The path to the input file in APT format, which should be investigated.");
        // isRequired makes parsing fail with a ParseException when -i is absent, which AdamUI
        // reports as invalid use together with the help.
        OptionBuilder.isRequired();
        OptionBuilder.withLongOpt("input"); // has to set to be able to call it with --
        options.addOption(OptionBuilder.create("i"));

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("file");
        OptionBuilder.withDescription("The path to an optional logger file. If it's not set, the information will be send to the terminal.");
        OptionBuilder.withLongOpt("logger");
        options.addOption(OptionBuilder.create("l"));

        OptionBuilder.withDescription("Use the experimental version. Trys to find a strategy without a given distribution annotated to the places. The Petri net must be concurreny-preserving. Currently still very slow. No other optional parameters have any effect.");
        OptionBuilder.withLongOpt("experimental");
        options.addOption(OptionBuilder.create("exp"));

        OptionBuilder.withDescription("Skips the tests like bounded. Saves time, but should only be used if you are asure that your net fullfills "
                + " all necessary preconditions!");
        OptionBuilder.withLongOpt("skip");
        options.addOption(OptionBuilder.create("s"));

        OptionBuilder.withDescription("Makes the tool chatty.");
        OptionBuilder.withLongOpt("verbose");
        options.addOption(OptionBuilder.create("v"));

        OptionBuilder.withDescription("Prints this dialog.");
        OptionBuilder.withLongOpt("help");
        options.addOption(OptionBuilder.create("h"));

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("lib");
        OptionBuilder.withDescription("The BDD library which you would like to use. Possible values: 'buddy', 'cudd', 'cal',"
                + " 'java', 'jdd'. "
                + " If the chosen C library isn't available, ADAM automatically falls back to the JavaBDD library ('java')."
                + " For more information see: http://javabdd.sourceforge.net/.");
        OptionBuilder.withLongOpt("BDDlib");
        options.addOption(OptionBuilder.create("lib"));

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("nb");
        OptionBuilder.withDescription("Sets the maximum number of nodes by which to increase node table after a garbage collection for the BDD library.");
        OptionBuilder.withLongOpt("libMaxInc");
        // withType(Number.class) makes getParsedOptionValue return a Number for this option, which
        // execute narrows with intValue; a non-numeric value raises a ParseException there.
        OptionBuilder.withType(Number.class);
        options.addOption(OptionBuilder.create("mi"));

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("nb");
        OptionBuilder.withDescription("Sets the initial node table size for the BDD library.");
        OptionBuilder.withLongOpt("libNodeNb");
        OptionBuilder.withType(Number.class);
        options.addOption(OptionBuilder.create("nnb"));

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("nb");
        OptionBuilder.withDescription("Sets the operation cache size for the BDD library.");
        OptionBuilder.withLongOpt("libOpCache");
        OptionBuilder.withType(Number.class);
        options.addOption(OptionBuilder.create("oc"));
        return options;
    }

    @Override
    public void execute(CommandLine line) throws IOException, FormatException, ParseException, NetNotSafeException, NoSuitableDistributionFoundException {
        // hasOption accepts short and long names alike, so -h and --help both stop here before any
        // file is read.
        if (line.hasOption("h")) {
            printHelp();
            return;
        }
        // Verbosity and, with -l, the log path are set before the net is parsed, so they already
        // hold for both branches below; the path is set before the output is switched to FILE.
        Logger.getInstance().setVerbose(line.hasOption("v"));
        String input = line.getOptionValue("i");
        final boolean skip = line.hasOption("s");
        if (line.hasOption("l")) {
            Logger.getInstance().setPath(line.getOptionValue("l"));
            Logger.getInstance().setOutput(Logger.OUTPUT.FILE);
        }
        // The net is parsed once and shared by both branches, so a failure here ends execute
        // before either engine runs.
        PetriNet net = APTPNParser.getPetriNet(input);
        if (!line.hasOption("exp")) {
            final PetriGame pg;
            // OVERALL timing starts before construction and stops after existsWinningStrategy, so
            // it covers construction with the skip flag, the BDD settings, initialize and the
            // solve, but not parsing the file.
            Benchmarks.getInstance().start(Benchmarks.Parts.OVERALL);
            pg = new PetriGame(net, skip);
            // The optional BDD settings are applied between construction and initialize so they
            // are already set when initialize runs; an absent option leaves its setter uncalled.
            if (line.hasOption("lib")) {
                pg.setLibName(line.getOptionValue("lib"));
            }
            if (line.hasOption("mi")) {
                pg.setMaxIncrease(((Number) line.getParsedOptionValue("mi")).intValue());
            }
            if (line.hasOption("nnb")) {
                pg.setNodenum(((Number) line.getParsedOptionValue("nnb")).intValue());
            }
            if (line.hasOption("oc")) {
                pg.setCachesize(((Number) line.getParsedOptionValue("oc")).intValue());
            }
            pg.initialize();
            boolean succ = pg.existsWinningStrategy();
            Benchmarks.getInstance().stop(Benchmarks.Parts.OVERALL);
            // No strategy net is built in this module, so null is passed where WinStrat passes its
            // Petri game strategy.
            Benchmarks.getInstance().addPetriGameData(pg, null);
            // The benchmark summary goes to the Logger, while the verdict below is always printed
            // to standard output.
            Logger.getInstance().addMessage(Benchmarks.getInstance().toString());
            System.out.println("A deadlock-avoiding winning strategy for the system players is existent: " + succ);
        } else {
            try {
                // The fallback takes only the net: -s, the BDD options and Benchmarks are not used
                // on this path.
                telsavo.adam.fallback.logic.PetriGame pg = new telsavo.adam.fallback.logic.PetriGame(net);
                pg.initialize();
                boolean succ = pg.existsWinningStrategy();
                System.out.println("A deadlock-avoiding winning strategy for the system players is existent: " + succ);
            } catch (telsavo.adam.fallback.exceptions.NetNotSafeException ex) {
                throw new NetNotSafeException(ex.getUnboundedPlace(), ex.getSequence());
            } catch (NetNotConcurrencyPreservingException ex) {
                // There is no matching type in this package for a net that is not
                // concurrency-preserving, so that case surfaces as a FormatException.
                throw new FormatException("Error: The fallback can only handle concurrency-preserving nets. This net does not fullfill this property: " + ex.getMessage());
            }
        }
    }

    @Override
    public String getDescr(
    ) {
        return descr;
    }

    @Override
    public String getName(
    ) {
        return name;
    }

}
