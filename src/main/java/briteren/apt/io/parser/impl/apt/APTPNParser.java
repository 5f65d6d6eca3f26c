/*
 * Reads a whole file as UTF-8 text, lexes it, and lets the generated parser report every element
 * into a PNParserOutput; that output's net is returned once parsing completes. Errors the grammar
 * raises as FormatError are rewrapped as FormatException with the same message and cause, so
 * callers handle one checked type. On any exception the partly built net is dropped.
 */
package briteren.apt.io.parser.impl.apt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.io.parser.impl.PNParserOutput;
import briteren.apt.io.parser.impl.exception.FormatException;

/**
 * Reads a Petri net in the APT format (grammar APTPNFormat.g).
 */
public class APTPNParser {

    /**
     * @throws IOException if the file cannot be read, e.g. NoSuchFileException
     * @throws FormatException at the first syntax error, unknown or duplicate node id; the
     *         message starts with "line L:C"
     */
    public static PetriNet getPetriNet(String path) throws IOException, FormatException {
        // The whole file is read into memory before lexing starts.
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        PNParserOutput out = new PNParserOutput();
        APTPNFormatLexer lexer = new APTPNFormatLexer(new ANTLRStringStream(text));
        try {
            new APTPNFormatParser(new CommonTokenStream(lexer), out).start();
        } catch (APTPNFormatParser.FormatError e) {
            throw new FormatException(e.getMessage(), e.getCause());
        } catch (RecognitionException e) {
            // not reached: reportError throws a FormatError first
            throw new FormatException("line " + e.line + ":" + e.charPositionInLine + " " + e, e);
        }
        return out.getPetriNet();
    }

}
