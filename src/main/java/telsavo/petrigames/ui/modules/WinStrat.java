/*
 * Reads a Petri game in APT format, computes a deadlock-avoiding winning strategy for the system
 * players and saves three outputs through the dot/PDF helpers. The outputs are the input game, the
 * strategy in the finite graph game and the strategy as a Petri net. All three share one base
 * name, taken from -o or from the input path, and differ only by suffix. Like ExWinStrat, execute
 * sets up the Logger and parses the net. It then uses either the BDD-based PetriGame, configured
 * before initialize and timed by Benchmarks, or, with -exp, the fallback engine whose exceptions
 * are mapped to this package's types.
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
import briteren.apt.util.Pair;

import telsavo.adam.fallback.exceptions.NetNotConcurrencyPreservingException;
import telsavo.petrigames.exceptions.NetNotSafeException;
import telsavo.petrigames.exceptions.NoStrategyExistentException;
import telsavo.petrigames.exceptions.NoSuitableDistributionFoundException;
import telsavo.petrigames.graphstrategy.Graph;
import telsavo.petrigames.logic.PetriGame;
import telsavo.petrigames.util.Logger;
import telsavo.petrigames.util.Tools;
import telsavo.petrigames.util.benchmark.Benchmarks;

public class WinStrat extends Module {

    private static final String name = "win_strat";

    /**
     * descr is shown by Module.printHelp as the help text above the option list.
     */
    private static final String descr = "Creates a deadlock-avoiding winning strategy (system players) in the finite graph game and the Petri game for the in APT format given Petri game if existent."
            + " Saves the strategies in the given folder as dot, and if dot is executable, as pdf."
            + " Adding '_strat_fg' for the graph and '_strat_pg' for the Petri game strategy to the filename, respectively."
            + " Also saves the input Petri game with the partition of the places within the same folder.";

    @Override
    protected Options createOptions() {
        // Same static OptionBuilder sequence as in ExWinStrat: each create consumes the settings
        // made since the previous one, so a block must be complete before its create.
        Options options = new Options();

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("file");
        OptionBuilder.withDescription("The path to the input file in APT format, which should be examined.");
        OptionBuilder.isRequired();
        OptionBuilder.withLongOpt("input"); // has to set to be able to call it with --
        options.addOption(OptionBuilder.create("i"));

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("file");
        // -o gives the base name of all three outputs and is used exactly as given, with no
        // extension stripped.
        OptionBuilder.withDescription("The path to the output file. If it's not given the path from the input file is used.");
        OptionBuilder.withLongOpt("output");
        options.addOption(OptionBuilder.create("o"));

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
        // withType makes getParsedOptionValue return a Number for this option; a value that can't
        // be parsed as a number gives a ParseException, which AdamUI reports together with the
        // help.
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
    public void execute(CommandLine line) throws IOException, FormatException, ParseException, NetNotSafeException, NoSuitableDistributionFoundException,
            NoStrategyExistentException, InterruptedException {
        if (line.hasOption("h")) {
            printHelp();
            return;
        }
        Logger.getInstance().setVerbose(line.hasOption("v"));
        String input = line.getOptionValue("i");
        final boolean skip = line.hasOption("s");
        String output;
        // Example: "-i nets/game.apt" without -o gives output "nets/game", so the saves below use
        // "nets/game", "nets/game_strat_fg" and "nets/game_strat_pg"; with "-o out/res.apt" the
        // base stays "out/res.apt".
        if (line.hasOption("o")) {
            output = line.getOptionValue("o");
        } else {
            // input without an extension is used as it is
            output = withoutExtension(input);
        }
        if (line.hasOption("l")) {
            Logger.getInstance().setPath(line.getOptionValue("l"));
            Logger.getInstance().setOutput(Logger.OUTPUT.FILE);
        }
        // Parsing happens before either branch, so a failure here leaves no output files.
        PetriNet net = APTPNParser.getPetriNet(input);
        if (!line.hasOption("exp")) {
            PetriGame pg;
            // OVERALL covers construction, the BDD settings, initialize and getStrategies, while
            // saving is timed separately under DOT_SAVING, so the two phases are measured apart.
            Benchmarks.getInstance().start(Benchmarks.Parts.OVERALL);
            pg = new PetriGame(net, skip);
            // The BDD options are applied only here, before initialize, and only when given.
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
            // The pair holds the graph-game strategy first and the Petri game strategy net second;
            // both are saved below, and the net also goes into the benchmark data.
            Pair<Graph, PetriNet> strats = pg.getStrategies();
            Benchmarks.getInstance().stop(Benchmarks.Parts.OVERALL);
            Benchmarks.getInstance().start(Benchmarks.Parts.DOT_SAVING);
            // Saves the input game under the plain base name and passes the game along, which the
            // strategy-net save below does not.
            Tools.savePN2DotAndPDF(output, pg.getNet(), true, pg);
            Tools.saveGraph2DotAndPDF(output + "_strat_fg", strats.getFirst(), pg);
            Tools.savePN2DotAndPDF(output + "_strat_pg", strats.getSecond(), true);
            Benchmarks.getInstance().stop(Benchmarks.Parts.DOT_SAVING);
            // Recorded after both timers have stopped; the summary text goes to the Logger, and
            // this branch prints no verdict of its own.
            Benchmarks.getInstance().addPetriGameData(pg, strats.getSecond());
            Logger.getInstance().addMessage(Benchmarks.getInstance().toString());
        } else {
            try {
                // The fallback uses only the net: -s, the BDD options and Benchmarks play no part
                // on this path, and its outputs use the same three base names.
                telsavo.adam.fallback.logic.PetriGame pg = new telsavo.adam.fallback.logic.PetriGame(net);
                pg.initialize();
                // Here the two strategies come from separate calls, unlike the single
                // getStrategies pair of the default path.
                telsavo.adam.fallback.graphstrategy.Graph g = pg.getOneGraphStrategy();
                PetriNet pn = pg.getOnePetriGameStrategy();
                telsavo.adam.fallback.util.Tools.savePN2DotAndPDF(output, pg.getNet(), true);
                telsavo.adam.fallback.util.Tools.saveGraph2DotAndPDF(output + "_strat_fg", g, pg);
                telsavo.adam.fallback.util.Tools.savePN2DotAndPDF(output + "_strat_pg", pn, true);
            } catch (telsavo.adam.fallback.exceptions.NoStrategyExistentException ex) {
                throw new NoStrategyExistentException();
            } catch (telsavo.adam.fallback.exceptions.NetNotSafeException ex) {
                throw new NetNotSafeException(ex.getUnboundedPlace(), ex.getSequence());
            } catch (NetNotConcurrencyPreservingException ex) {
                // A net that is not concurrency-preserving has no own type here and surfaces as a
                // FormatException that carries the fallback's message.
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
