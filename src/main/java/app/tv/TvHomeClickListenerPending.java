/*
 * The members and kinds of app.tv.TvHomeClickListener (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into TvHomeClickListener when what it uses comes in.
 */
package app.tv;

import app.shared.Analytics;
import vpn.state.ConnectionSnapshot;
import vpn.state.VpnConnectionState;
import de.blinkt.openvpn.databinding.TvHomeBinding;
import de.blinkt.openvpn.tv.TvLocationsFragment;
import app.dispatch.PrefsInitializer;
import io.securevpn.android.R;
import messages.ErrorMessages;
import task.DelayedTask;
import app.vpn.MultiProtocolManager;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;

final class TvHomeClickListenerPending {

    // cases of: public final void onClick(View view)
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                // Locations can only open inside a TvActivity host; otherwise the tap is ignored.
                FragmentActivity locationsHost = tvHomeFragment.l();
                if (locationsHost instanceof TvActivity) {
                    tvActivity = (TvActivity) locationsHost;
                } else {
                    tvActivity = null;
                }
                if (tvActivity != null) {
                    tvActivity.showFragment(new TvLocationsFragment());
                    return;
                }
                return;
        }
    }

}
