/*
 * Command-line entry point that hands a call to one module. The first argument picks a module by
 * exact name from Modules.getModules(). The remaining arguments are parsed against that module's
 * options and passed to its execute method. With no arguments, or with an unknown name, the list
 * of modules is printed instead.
 */
package telsavo.petrigames.ui;

import java.io.PrintWriter;
import java.util.Arrays;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import telsavo.petrigames.ui.modules.Module;
import telsavo.petrigames.ui.modules.Modules;

/**
 * The main class for ADAM.
 *
 */
public class AdamUI {

    public static void main(String[] args) {
        if (args.length == 0) {
            Modules.printPossibleModules(new PrintWriter(System.out));
        } else {
            // The return below ends the search at the first module whose name matches, so the
            // message after the loop is reached only when no name matches.
            for (Module module : Modules.getModules()) {
                if (module.getName().equals(args[0])) {
                    CommandLineParser parser = new BasicParser();
                    if (args.length == 1) {
                        module.printHelp();
                        return;
                    }
                    // Drops the module name so the parser sees only the module's own options.
                    args = Arrays.copyOfRange(args, 1, args.length);
                    try {
                        Options options = module.getOptions();
                        CommandLine line = parser.parse(options, args);
                        if (line.hasOption("help")) {
                            module.printHelp();
                            return;
                        }
                        module.execute(line);
                    } catch (ParseException exp) {
                        // A missing required option and a failed getParsedOptionValue inside
                        // execute both arrive here as ParseException.
                        System.out.println("Invalid use of '" + module.getName() + "': " + exp.getMessage());
                        module.printHelp();
                    } catch (Exception exp) {
                        System.out.println(exp.getMessage());
                    }
                    return;
                }

            }
            System.out.println(args[0] + " is not a suitable module.");
            Modules.printPossibleModules(new PrintWriter(System.out));
        }
    }

}
