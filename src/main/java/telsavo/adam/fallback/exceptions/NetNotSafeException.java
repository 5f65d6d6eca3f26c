/*
 * Subclass of the default solver's exception of the same name, so code catching that type also
 * catches this one; it only passes its arguments on.
 */
package telsavo.adam.fallback.exceptions;

/**
 * The net is not safe: a reachable marking puts two or more tokens on a place.
 */
public class NetNotSafeException extends telsavo.petrigames.exceptions.NetNotSafeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param unboundedPlace the id of the place holding two or more tokens
     * @param sequence a shortest firing sequence leading to that marking
     */
    public NetNotSafeException(String unboundedPlace, String sequence) {
        super(unboundedPlace, sequence);
    }

}
