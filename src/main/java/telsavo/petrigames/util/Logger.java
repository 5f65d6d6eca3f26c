/*
 * Sends each message either to standard output or to the end of the file at the set path, and
 * drops progress messages unless verbose is set. One lazily created shared instance carries these
 * settings for the whole run, so a setter must be called before the messages it should affect.
 */
package telsavo.petrigames.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the tool's messages to the terminal or appends them to a file. Progress messages pass
 * only when the logger is verbose.
 */
public class Logger {

    public enum OUTPUT {
        TERMINAL, FILE
    }

    private static Logger instance = null;

    private boolean verbose = false;
    private String path = null;
    private OUTPUT output = OUTPUT.TERMINAL;

    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    private Logger() {
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOutput(OUTPUT output) {
        this.output = output;
    }

    public void addMessage(String msg) {
        if (output == OUTPUT.FILE) {
            // The file is opened in append mode and closed again for every message, so earlier
            // messages and the output of other runs stay in the file.
            try (PrintWriter out = new PrintWriter(new FileWriter(path, true))) {
                out.println(msg);
            } catch (IOException e) {
                System.err.println("Cannot write to the log file " + path + ": " + e.getMessage());
                // A failed write still shows the message on standard output, so it is not lost.
                System.out.println(msg);
            }
        } else {
            System.out.println(msg);
        }
    }

    /**
     * A progress message: logged only when the logger is verbose.
     */
    public void addMessage(boolean onlyVerbose, String msg) {
        // A message with onlyVerbose false always passes; with true it passes only while verbose
        // is set.
        if (!onlyVerbose || verbose) {
            addMessage(msg);
        }
    }

}
