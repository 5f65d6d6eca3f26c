/*
 * Holds one shared instance of each command-line module in a fixed order and prints each one's
 * name and description as the list of choices.
 */
package telsavo.petrigames.ui.modules;

import java.io.PrintWriter;

/**
 * The modules the command line offers.
 */
public class Modules {

    private static final Module[] modules = { new ExWinStrat(), new WinStrat(), new WinStratFG(), new WinStratPG() };

    public static Module[] getModules() {
        return modules;
    }

    public static void printPossibleModules(PrintWriter pw) {
        pw.println("Possible modules:");
        for (Module module : modules) {
            pw.println(module.getName() + ":");
            pw.println("    " + module.getDescr());
        }
        // Flushes so the list appears even when the writer buffers.
        pw.flush();
    }

}
