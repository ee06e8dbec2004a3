/*
 * Binds the DisconnectVPN activity to the internal OpenVPN service. On connect it stores the AIDL
 * interface on the activity and, if stopOnConnect is set, asks the service to stop the VPN and
 * then closes the activity. On disconnect it clears the stored reference.
 */
package de.blinkt.openvpn.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.VpnStatus;

public final class DisconnectVpnServiceConnection implements ServiceConnection {
    public final DisconnectVPN activity;

    public DisconnectVpnServiceConnection(DisconnectVPN activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        IOpenVPNServiceInternal iBinderAsInterface = IOpenVPNServiceInternal.Stub.asInterface(service);
        DisconnectVPN disconnectVPN = this.activity;
        disconnectVPN.service = iBinderAsInterface;
        if (disconnectVPN.stopOnConnect) {
            try {
                // A RemoteException is only logged, so finish still runs even when the stop
                // request failed.
                iBinderAsInterface.stopVPN(false);
            } catch (RemoteException e) {
                VpnStatus.logException(e);
            }
            disconnectVPN.finish();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.activity.service = null;
    }
}
