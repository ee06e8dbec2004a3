/*
 * Unchecked exception whose constructors forward the message and cause to RuntimeException; the
 * int overload turns a code into a message.
 */
package app.core;

public class ThemeException extends RuntimeException {

    public ThemeException() {
    }

    public ThemeException(String message) {
        super(message);
    }

    public ThemeException(Throwable cause) {
        super(cause);
    }

    public ThemeException(String message, Throwable cause) {
        super(message, cause);
    }

    // Code 9 carries a fixed message; every other code carries none.
    public ThemeException(int code) {
        super(code == 9 ? "Context cannot be null" : null);
    }

    /**
     * Only the message reaches the superclass; the code is not kept.
     */
    public ThemeException(String message, int code) {
        super(message);
    }
}
