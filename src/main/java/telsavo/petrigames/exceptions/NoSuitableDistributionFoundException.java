/*
 * Checked exception for a failed distribution check; the constructor adds a fixed prefix to the
 * caller's detail, so each message from checkDistribution reads as one sentence.
 */
package telsavo.petrigames.exceptions;

/**
 * The places of the game are not annotated with a suitable distribution of the tokens (the
 * attribute "token").
 */
public class NoSuitableDistributionFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSuitableDistributionFoundException(String message) {
        super("No suitable distribution of the tokens: " + message);
    }

}
