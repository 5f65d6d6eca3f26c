/*
 * A Place node adds only its initial token count, which starts at 0, and typed views of its
 * neighbours, which are always transitions.
 */
package briteren.apt.adt.pn;

import java.util.Set;

/**
 * A place of a PetriNet with its initial token count.
 */
public class Place extends Node {

    private int initialToken = 0;

    Place(String id) {
        super(id);
    }

    public int getInitialToken() {
        return initialToken;
    }

    public void setInitialToken(int initialToken) {
        this.initialToken = initialToken;
    }

    public Set<Transition> getPreset() {
        return nodes(presetEdges);
    }

    public Set<Transition> getPostset() {
        return nodes(postsetEdges);
    }

}
