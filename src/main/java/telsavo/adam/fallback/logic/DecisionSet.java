/*
 * Immutable key of the explicit game's state space, used in hash sets and maps, so equality and
 * hashing rest on the marking map alone. An absent place is unmarked. A present place maps to null
 * for ⊤ or for an environment place, or else to its set of allowed transitions. Map equality
 * ignores entry order, so net order matters only for toString.
 */
package telsavo.adam.fallback.logic;

import static telsavo.petrigames.logic.PetriGame.isEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import briteren.apt.adt.pn.Place;
import briteren.apt.adt.pn.Transition;

/**
 * A state of the explicit game: the marked places in net order, each marked system place with its
 * commitment (the transitions its player allows) or null for ⊤ (undecided). Environment places
 * map to null as well. Immutable; equal when the same places are marked with the same commitments.
 */
public class DecisionSet {

    private final Map<Place, Set<Transition>> marking;

    /**
     * @param marking the marked places in net order with their commitments; not copied, so the
     * caller must not change it afterwards
     */
    DecisionSet(Map<Place, Set<Transition>> marking) {
        this.marking = Collections.unmodifiableMap(marking);
    }

    public Map<Place, Set<Transition>> getMarking() {
        return marking;
    }

    /**
     * True when a marked system place is still undecided.
     */
    public boolean hasTop() {
        for (Map.Entry<Place, Set<Transition>> e : marking.entrySet()) {
            // Environment places are skipped because their null means that no commitment is
            // needed, not ⊤.
            if (e.getValue() == null && !isEnvironment(e.getKey())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DecisionSet && marking.equals(((DecisionSet) o).marking);
    }

    @Override
    public int hashCode() {
        return marking.hashCode();
    }

    /**
     * One line per marked place: "S1: {a11, a12}", "S: ⊤", or just the id for environment places.
     */
    @Override
    public String toString() {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<Place, Set<Transition>> e : marking.entrySet()) {
            String id = e.getKey().getId();
            if (isEnvironment(e.getKey())) {
                lines.add(id);
            } else if (e.getValue() == null) {
                lines.add(id + ": ⊤");
            } else {
                // Ids follow the set's own iteration order, which is net order for commitments
                // built by PetriGame.decide; an empty commitment prints as "S1: {}".
                List<String> ts = new ArrayList<>();
                e.getValue().forEach(t -> ts.add(t.getId()));
                lines.add(id + ": {" + String.join(", ", ts) + "}");
            }
        }
        return String.join("\n", lines);
    }

}
