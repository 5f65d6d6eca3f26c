/*
 * Callback interface that a parser fills with a net's name, its places and transitions with their
 * options, weighted arcs, and the initial marking as a map from place id to token count.
 */
package briteren.apt.io.parser;

import java.util.Map;

import org.antlr.runtime.TokenStream;

/**
 * Receives the parts of a Petri net from a parser.
 */
public interface IPNParserOutput<G> extends IParserOutput<G> {

    public void setName(String name);

    public void addPlace(String id, Map<String, Object> options, TokenStream input);

    public void addTransition(String id, Map<String, Object> options, TokenStream input);

    /**
     * An arc from the node sourceId to the node targetId.
     */
    public void addFlow(String sourceId, String targetId, int weight);

    public void setInitialMarking(Map<String, Integer> marking);

}
