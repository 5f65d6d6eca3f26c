/*
 * Checked exception that records the id of the place holding two or more tokens and the firing
 * sequence reaching it; both values are also folded into the message text.
 */
package telsavo.petrigames.exceptions;

/**
 * The net is not safe: a reachable marking puts two or more tokens on a place.
 */
public class NetNotSafeException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String unboundedPlace;
    private final String sequence;

    /**
     * @param unboundedPlace the id of the place holding two or more tokens
     * @param sequence a shortest firing sequence leading to that marking
     */
    public NetNotSafeException(String unboundedPlace, String sequence) {
        // The message embeds both values, so getMessage alone reports the full counterexample
        // without the getters.
        super("The net is not safe: place " + unboundedPlace + " gets more than one token with the firing sequence " + sequence + ".");
        this.unboundedPlace = unboundedPlace;
        this.sequence = sequence;
    }

    public String getUnboundedPlace() {
        return unboundedPlace;
    }

    public String getSequence() {
        return sequence;
    }

}
