/*
 * Singleton ConnectState meaning the connect was cancelled; compare it by identity with INSTANCE.
 */
package app.vpn;

public final class ConnectCancelled extends ConnectState {
    public static final ConnectCancelled INSTANCE = new ConnectCancelled();

    @Override
    public String toString() {
        return "Cancelled";
    }
}
