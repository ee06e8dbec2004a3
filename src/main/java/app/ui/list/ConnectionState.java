package app.ui.list;

/** How a row of the country list shows the connection: not connected, connecting, connected or paused. */
public enum ConnectionState {
    IDLE,
    CONNECTING,
    CONNECTED,
    PAUSED
}
