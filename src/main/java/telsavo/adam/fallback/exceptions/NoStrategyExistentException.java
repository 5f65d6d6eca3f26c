/*
 * Subclass of the default solver's exception of the same name, built without a message.
 */
package telsavo.adam.fallback.exceptions;

/**
 * The system players have no deadlock-avoiding winning strategy.
 */
public class NoStrategyExistentException extends telsavo.petrigames.exceptions.NoStrategyExistentException {

    private static final long serialVersionUID = 1L;

}
