/*
 * Checked exception for text that does not follow an expected format; it carries a message and,
 * optionally, the underlying cause.
 */
package briteren.apt.io.parser.impl.exception;

/**
 * The input text is not in the expected format; the message says where.
 */
public class FormatException extends Exception {

    private static final long serialVersionUID = 1L;

    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }

}
