/*
 * Runs the static, shared VpnConnectionState through one sequence. An update with a null server
 * name and protocol keeps the earlier Berlin and wireguard, and the kill-switch flag set between
 * updates survives both those updates and a reset. Reset otherwise returns the state to
 * DISCONNECTED with no name or protocol.
 */
package vpn.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The connection state that the home screen, the tile and the widget read. */
public class VpnConnectionStateTest {

    @Test
    public void updatesKeepTheLastNameAndProtocolAndResetKeepsOnlyTheKillSwitch() {
        // Reset first, since the state is static and another test may have left values in it;
        // reset does not clear the kill switch, which is why the test sets that flag itself.
        VpnConnectionState.reset();
        VpnConnectionState.update("s1", "s1", "Berlin", "de", ConnectionStatus2.CONNECTING, false, null, "wireguard");
        VpnConnectionState.setKillSwitchEngaged(true);
        VpnConnectionState.update("s1", "s1", null, "de", ConnectionStatus2.CONNECTED, false, null, null);

        ConnectionSnapshot connected = (ConnectionSnapshot) VpnConnectionState.snapshotFlow.getValue();
        assertTrue(VpnConnectionState.isConnected());
        assertEquals("Berlin", connected.serverName);
        assertEquals("wireguard", connected.protocol);
        assertTrue(connected.killSwitchEngaged);

        // 0x80 keeps the snapshot's protocol; without 0x40 the error is recorded.
        VpnConnectionState.updateWithDefaults("s1", "s1", null, "de", ConnectionStatus2.RECONNECTING, false, "openvpn", 0x80);
        assertTrue(VpnConnectionState.isInProgress());
        // The error text is expected even though this call passes no error string of its own.
        assertEquals("connect_error", VpnConnectionState.lastError);
        assertEquals("wireguard", ((ConnectionSnapshot) VpnConnectionState.snapshot.getValue()).protocol);

        VpnConnectionState.reset();
        ConnectionSnapshot reset = (ConnectionSnapshot) VpnConnectionState.snapshot.getValue();
        assertSame(ConnectionStatus2.DISCONNECTED, reset.state);
        assertFalse(VpnConnectionState.isConnected());
        assertNull(reset.serverName);
        assertNull(reset.protocol);
        assertTrue(reset.killSwitchEngaged);
    }
}
