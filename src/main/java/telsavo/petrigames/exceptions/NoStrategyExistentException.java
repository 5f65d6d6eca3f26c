/*
 * Checked exception with a fixed message, thrown by getOneGraphStrategy when the initial state
 * lies outside the winning region.
 */
package telsavo.petrigames.exceptions;

/**
 * The system players have no deadlock-avoiding winning strategy.
 */
public class NoStrategyExistentException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoStrategyExistentException() {
        super("There is no deadlock-avoiding winning strategy for the system players.");
    }

}
