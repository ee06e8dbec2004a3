/*
 * Checked exception that carries only a message string.
 */
package vpn.login;

public final class LaunchException extends Exception {
    public LaunchException(String message) {
        super(message);
    }
}
