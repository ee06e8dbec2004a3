/*
 * Checked exception that carries a message along with its underlying cause.
 */
package app.vpn.callbacks;

public final class ChainedException extends Exception {

    public ChainedException(String str, Throwable th) {
        super(str, th);
    }
}
