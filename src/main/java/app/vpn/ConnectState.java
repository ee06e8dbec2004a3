package app.vpn;

/**
 * How a connect request ended: ConnectedState, ConnectFailedState or ConnectCancelled.
 */
public abstract class ConnectState {
}
