/*
 * Command-line module that reads a Petri game in APT format, computes one winning strategy as a
 * finite graph and writes it under the output path as dot, and as pdf when dot can run.
 * createOptions declares the accepted flags. execute reads those flags, sets up the logger, parses
 * the net once and then takes one of two paths. The default path uses PetriGame with optional BDD
 * tuning and benchmark timing. The -exp path uses the fallback solver and rethrows its exceptions
 * as this package's types.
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
import telsavo.petrigames.exceptions.NoStrategyExistentException;
import telsavo.petrigames.exceptions.NoSuitableDistributionFoundException;
import telsavo.petrigames.graphstrategy.Graph;
import telsavo.petrigames.logic.PetriGame;
import telsavo.petrigames.util.Logger;
import telsavo.petrigames.util.Tools;
import telsavo.petrigames.util.benchmark.Benchmarks;

public class WinStratFG extends Module {

    /**
     * Identifier returned by getName; WinStratPG uses "win_strat_pg" for the Petri-net form of the
     * same strategy.
     */
    private static final String name = "win_strat_graph";
    private static final String descr = "Creates a deadlock-avoiding winning strategy (system players) in the finite graph game of the in APT format given Petri game if existent. Saves the strategy in the given folder as dot, and if dot is executable, as pdf.";

    @Override
    protected Options createOptions() {
        // OptionBuilder keeps its settings in static fields, so each option's calls must come
        // directly before its create call, which builds the option from them and clears them for
        // the next one.
        Options options = new Options();
        OptionBuilder.hasArg();
        OptionBuilder.withArgName("file");
        OptionBuilder.withDescription("The path to the input file in APT format, which should be examined.");
        // Commons CLI rejects a command line that lacks -i when parsing, so execute can rely on
        // the input value being present.
        OptionBuilder.isRequired();
        OptionBuilder.withLongOpt("input");
        options.addOption(OptionBuilder.create("i"));
        OptionBuilder.hasArg();
        OptionBuilder.withArgName("file");
        OptionBuilder.withDescription("The path to the output file. If it's not given the path from the input file is used.");
        OptionBuilder.withLongOpt("output");
        options.addOption(OptionBuilder.create("o"));
        OptionBuilder.hasArg();
        OptionBuilder.withArgName("file");
        OptionBuilder.withDescription("The path to an optional logger file. If it's not set, the information will be send to the terminal.");
        OptionBuilder.withLongOpt("logger");
        options.addOption(OptionBuilder.create("l"));
        // No hasArg call precedes this, so -exp and the following -s, -v and -h are plain flags
        // that only hasOption checks.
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
        OptionBuilder.withDescription("The BDD library which you would like to use. Possible values: 'buddy', 'cudd', 'cal', 'java', 'jdd'.  If the chosen C library isn't available, ADAM automatically falls back to the JavaBDD library ('java'). For more information see: http://javabdd.sourceforge.net/.");
        OptionBuilder.withLongOpt("BDDlib");
        options.addOption(OptionBuilder.create("lib"));
        OptionBuilder.hasArg();
        OptionBuilder.withArgName("nb");
        OptionBuilder.withDescription("Sets the maximum number of nodes by which to increase node table after a garbage collection for the BDD library.");
        OptionBuilder.withLongOpt("libMaxInc");
        // With this type, getParsedOptionValue returns a Number instead of a String, and a
        // non-numeric value makes it throw ParseException.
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
    public void execute(CommandLine line) throws IOException, FormatException, ParseException, NetNotSafeException, NoSuitableDistributionFoundException, NoStrategyExistentException, InterruptedException {
        // Help is checked first and returns at once, so no logger change, parsing or solving
        // happens with -h.
        if (line.hasOption("h")) {
            printHelp();
            return;
        }
        Logger.getInstance().setVerbose(line.hasOption("v"));
        String input = line.getOptionValue("i");
        boolean skip = line.hasOption("s");
        String output;
        if (line.hasOption("o")) {
            output = line.getOptionValue("o");
        } else {
            // For example "games/a.apt" gives "games/a_strat_fg".
            output = withoutExtension(input) + "_strat_fg";
        }
        // The file path is set before switching the output mode, so the logger never points at
        // file output without a path.
        if (line.hasOption("l")) { // change the logger if it should be printed into a file
            Logger.getInstance().setPath(line.getOptionValue("l"));
            Logger.getInstance().setOutput(Logger.OUTPUT.FILE);
        }
        // The net is parsed once, before the path choice, and both solvers receive this same
        // object.
        PetriNet net = APTPNParser.getPetriNet(input);
        if (!line.hasOption("exp")) { // This is the strategy with given distribution
            // OVERALL covers only construction, BDD setup, initialization and strategy search;
            // parsing before it and saving after it are timed apart or not at all.
            Benchmarks.getInstance().start(Benchmarks.Parts.OVERALL);
            PetriGame pg = new PetriGame(net, skip);
            // Every tuning setter runs before initialize below, so the chosen library and sizes
            // are in place when it is called.
            if (line.hasOption("lib")) {
                pg.setLibName(line.getOptionValue("lib"));
            }
            if (line.hasOption("mi")) {
                // intValue truncates the parsed number, so "2.7" becomes 2.
                pg.setMaxIncrease(((Number) line.getParsedOptionValue("mi")).intValue());
            }
            if (line.hasOption("nnb")) {
                pg.setNodenum(((Number) line.getParsedOptionValue("nnb")).intValue());
            }
            if (line.hasOption("oc")) {
                pg.setCachesize(((Number) line.getParsedOptionValue("oc")).intValue());
            }
            pg.initialize();
            Graph g = pg.getOneGraphStrategy();
            Benchmarks.getInstance().stop(Benchmarks.Parts.OVERALL);
            // Graph saving
            Benchmarks.getInstance().start(Benchmarks.Parts.DOT_SAVING);
            Tools.saveGraph2DotAndPDF(output, g, pg);
            Benchmarks.getInstance().stop(Benchmarks.Parts.DOT_SAVING);
            // The graph path has no strategy net, so null is passed where WinStratPG passes its
            // strategy net.
            Benchmarks.getInstance().addPetriGameData(pg, null);
            // The timing summary goes through the logger, so with -l it lands in the log file
            // instead of the terminal.
            Logger.getInstance().addMessage(Benchmarks.getInstance().toString());
        } else { // experimental strategy without given distribution
            // The -exp path ignores -s and the BDD options and records no benchmarks.
            try {
                // Fully qualified because the fallback package reuses the simple names PetriGame,
                // Graph and Tools already imported from the main package.
                telsavo.adam.fallback.logic.PetriGame pg = new telsavo.adam.fallback.logic.PetriGame(net);
                pg.initialize();
                telsavo.adam.fallback.graphstrategy.Graph g = pg.getOneGraphStrategy();
                // Graph saving
                telsavo.adam.fallback.util.Tools.saveGraph2DotAndPDF(output, g, pg);
            } catch (telsavo.adam.fallback.exceptions.NoStrategyExistentException ex) {
                // Each fallback exception is mapped to a type declared by execute, so callers
                // handle one set of exceptions for both paths.
                throw new NoStrategyExistentException();
            } catch (telsavo.adam.fallback.exceptions.NetNotSafeException ex) {
                throw new NetNotSafeException(ex.getUnboundedPlace(), ex.getSequence());
            } catch (NetNotConcurrencyPreservingException ex) {
                // A net that is not concurrency-preserving is reported as a FormatException whose
                // message carries the fallback's detail.
                throw new FormatException("Error: The fallback can only handle concurrency-preserving nets. This net does not fullfill this property: " + ex.getMessage());
            }
        }
    }

    @Override
    public String getDescr() {
        // Returns the fixed description text shown for this module.
        return descr;
    }

    @Override
    public String getName() {
        // Returns the fixed identifier "win_strat_graph".
        return name;
    }
}
