/*
 * Common base of parser callbacks; setType receives the kind of system the parser read.
 */
package briteren.apt.io.parser;

/**
 * Receives what a parser reads; G is the kind of object the receiver builds.
 */
public interface IParserOutput<G> {

    public enum Type {
        LPN, LTS
    }

    public void setType(Type type);

}
