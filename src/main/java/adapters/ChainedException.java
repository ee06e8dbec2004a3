/*
 * Checked exception that keeps a message together with the cause it wraps.
 */
package adapters;

public final class ChainedException extends Exception {

    public ChainedException(String message, Throwable cause) {
        super(message, cause);
    }
}
