/*
 * Contract for a connection driver: apply hands it a resolved connection, startConnect runs the
 * connect as a suspending call through the given continuation, disconnect tears it down, and
 * setCallback registers a TaskDispatcher.
 */
package app.vpn;

import app.vpn.callbacks.TaskDispatcher;

import de.blinkt.openvpn.vpnservice.model.ResolvedConnection;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface ConnectionController {
    void apply(ResolvedConnection connection);

    void disconnect();

    void setCallback(TaskDispatcher callback);

    Object startConnect(ContinuationImpl continuation);
}
