/*
 * Callback interface that a parser fills with a system's name, its states with their options,
 * labels, labelled arcs and the initial state; each state also arrives with the parser's
 * TokenStream.
 */
package briteren.apt.io.parser;

import java.util.Map;

import org.antlr.runtime.TokenStream;

/**
 * Receives the parts of a labelled transition system from a parser.
 */
public interface ILTSParserOutput<G> extends IParserOutput<G> {

    public void setName(String name);

    public void addState(String id, Map<String, Object> options, TokenStream input);

    public void addLabel(String id, Map<String, Object> options);

    public void addArc(String source, String label, String target);

    public void setInitialState(String id);

}
