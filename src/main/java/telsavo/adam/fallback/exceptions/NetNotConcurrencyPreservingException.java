/*
 * Checked exception that PetriGame raises with a message naming the transition and its two token
 * counts.
 */
package telsavo.adam.fallback.exceptions;

/**
 * A transition of the net takes a different number of tokens than it gives.
 */
public class NetNotConcurrencyPreservingException extends Exception {

    private static final long serialVersionUID = 1L;

    public NetNotConcurrencyPreservingException(String message) {
        super(message);
    }

}
