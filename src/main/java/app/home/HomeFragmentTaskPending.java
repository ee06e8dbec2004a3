/*
 * The members and kinds of app.home.HomeFragmentTask (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into HomeFragmentTask when what it uses comes in.
 */
package app.home;

import android.util.Log;
import util.AppLog;
import vpn.VpnProtocols;
import vpn.state.VpnConnectionState;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import vpn.state.ConnectionStatus2;

final class HomeFragmentTaskPending {

    // cases of: public final void run()
    public final void run() {
        switch (kind) {
            case 0: {
                ArrayList arrayList = HomeFragment.sharedItems;
                fragment.applyPendingSelection(arg);
                break;
            }
            case 1: {
                ArrayList arrayList2 = HomeFragment.sharedItems;
                Object createFailure;
                try {
                    ConnectionStatus2 stateName = VpnConnectionState.state;
                    // While disconnected and not in progress, only the preferred protocol is
                    // stored; otherwise it is switched on the live connection.
                    if (!VpnConnectionState.isConnected() && !VpnConnectionState.isInProgress()) {
                        Set protocols = VpnProtocols.knownProtocols;
                        VpnProtocols.setPreferredProtocol(fragment.Y(), arg);
                    } else {
                        Log.i("HomeFragment", "Widget protocol switch \u2192 changeProtocolWhileConnected(" + arg + ")");
                        fragment.changeProtocolWhileConnected(arg);
                    }
                    createFailure = Unit.INSTANCE;
                } catch (Throwable th) {
                    createFailure = ResultKt.createFailure(th);
                }
                // Errors are logged, never rethrown.
                Throwable errorParam = ci.i_2.a(createFailure);
                if (errorParam != null) {
                    AppLog.w("Widget proto switch apply failed: ", errorParam.getMessage(), "HomeFragment");
                    break;
                }
                break;
            }
        }
    }

}
