/*
 * Serves as a one-shot ServiceConnection for LaunchVPN. When the status service connects, it hands
 * any passwords held on the activity to the service. It then resumes the launch through
 * onActivityResult and unbinds itself.
 */
package vpn.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.IServiceStatus;

public final class StatusServiceConnection implements ServiceConnection {
    public final LaunchVPN vpn;

    public StatusServiceConnection(LaunchVPN launchVPN) {
        this.vpn = launchVPN;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LaunchVPN launchVPN = this.vpn;
        IServiceStatus status = IServiceStatus.Stub.asInterface(iBinder);
        try {
            // B is sent with type 3 and C with type 2, each only when non-null, both keyed by the
            // profile's z.p() value.
            if (launchVPN.B != null) {
                status.setCachedPassword(launchVPN.z.p(), 3, launchVPN.B);
            }
            if (launchVPN.C != null) {
                status.setCachedPassword(launchVPN.z.p(), 2, launchVPN.C);
            }
            // Calls the activity's own onActivityResult with request code 70, RESULT_OK and no
            // data, so the launch continues as if a result had arrived.
            launchVPN.onActivityResult(70, Activity.RESULT_OK, (Intent) null);
        } catch (RemoteException remoteException) {
            // A failed remote call skips the onActivityResult step, but the unbind below still
            // runs.
            remoteException.printStackTrace();
        }
        // Unbinding inside the callback makes the binding last for a single connection.
        launchVPN.unbindService(this);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
