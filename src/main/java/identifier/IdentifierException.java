/*
 * With a cause, the message becomes the cause's toString, as Exception(Throwable) does.
 */
package identifier;

/**
 * An advertising identifier could not be had.
 */
public class IdentifierException extends Exception {
    public IdentifierException(final String message) {
        super(message);
    }

    public IdentifierException(final Throwable cause) {
        super(cause);
    }
}
