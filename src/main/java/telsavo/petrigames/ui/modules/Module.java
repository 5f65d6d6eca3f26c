package telsavo.petrigames.ui.modules;

import java.io.File;
import java.io.PrintWriter;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

/**
 * Base of every command-line module. A subclass supplies its name, description, option set and
 * action.
 */
public abstract class Module {

    private Options options = null;

    public abstract String getName();

    public abstract String getDescr();

    protected abstract Options createOptions();

    public abstract void execute(CommandLine line) throws Exception;

    public Options getOptions(
    ) {
        // createOptions runs at most once per instance. Later calls, including those from
        // printHelp, reuse the same Options.
        if (options == null) {
            options = createOptions();
        }
        return options;
    }

    public void printHelp(PrintWriter pw
    ) {
        HelpFormatter formatter = new HelpFormatter();
        // Help is wrapped at 72 columns with the formatter's default paddings, and usage is
        // generated from the options.
        formatter.printHelp(pw, 72, "java -jar adam.jar " + getName(), getDescr(), getOptions(), HelpFormatter.DEFAULT_LEFT_PAD,
                HelpFormatter.DEFAULT_DESC_PAD, null, true);
        pw.flush();
    }

// prints the help to the standard output
    public void printHelp(
    ) {
        printHelp(new PrintWriter(System.out));
    }

    /**
     * The input path without the extension of its file name: "nets/game.apt" gives "nets/game",
     * "a.b.apt" gives "a.b", and an input without a dot in its file name, such as "nets.v1/game",
     * is used whole.
     */
    protected static String withoutExtension(String input) {
        int dot = input.lastIndexOf('.');
        return dot > Math.max(input.lastIndexOf('/'), input.lastIndexOf(File.separatorChar)) ? input.substring(0, dot) : input;
    }

}
