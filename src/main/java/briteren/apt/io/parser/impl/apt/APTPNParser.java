package briteren.apt.io.parser.impl.apt;

import java.io.IOException;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.io.parser.impl.exception.FormatException;

/**
 * SKELETON - to be implemented.
 */
public class APTPNParser {

    public static PetriNet getPetriNet(String path) throws IOException, FormatException {
        return null;
    }

}
