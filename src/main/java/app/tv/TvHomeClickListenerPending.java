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
            case 0:
                // Set to true below before connecting, so further taps while the busy state shows
                // do nothing.
                if (tvHomeFragment.awaitingStatus) {
                    return;
                }
                final ConnectionSnapshot connectionSnapshot = (ConnectionSnapshot) VpnConnectionState.snapshotFlow.z.j();
                // The status action ordinal picks the branch: 0 connects, 1 or 2 disconnects, and
                // any other value throws.
                int ordinal = ErrorMessages.toTvStatus(connectionSnapshot.state, connectionSnapshot.killSwitchEngaged, connectionSnapshot.paused).action.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        Analytics.logEvent("vpn_disconnect_tapped", null);
                        try {
                            // Errors from the disconnect are caught here so they do not leave
                            // onClick.
                            MultiProtocolManager.disconnect(tvHomeFragment.Y(), 6);
                            return;
                        } catch (Throwable th) {
                            ResultKt.createFailure(th);
                            return;
                        }
                    }
                    throw new NoWhenBranchMatchedException();
                }
                DelayedTask timeoutRunnable = tvHomeFragment.timeoutRunnable;
                TvHomeBinding tvHomeBinding = tvHomeFragment.binding;
                if (tvHomeBinding != null) {
                    View rootView = tvHomeBinding.root;
                    // The busy state is shown only while the binding exists, but the connect
                    // request below is sent either way.
                    tvHomeFragment.awaitingStatus = true;
                    tvHomeFragment.setStatusIcon(R.drawable.ic_shield, R.color.tv_status_blue);
                    tvHomeBinding.statusTitle.setText(R.string.tv_status_busy);
                    tvHomeBinding.statusDetail.setText(R.string.tv_detail_starting);
                    tvHomeBinding.primaryButton.setText(R.string.tv_action_connect);
                    // Restart the timeout that ends the busy state.
                    rootView.removeCallbacks(timeoutRunnable);
                    // Removing before posting keeps a single pending timeout, so each tap moves
                    // the deadline to 15000 ms (15 s) after it.
                    rootView.postDelayed(timeoutRunnable, 15000L);
                }
                FragmentActivity host = tvHomeFragment.l();
                // Connecting goes through the host activity; if the host is not a TvActivity, the
                // tap does nothing more.
                if (host instanceof TvActivity) {
                    tvActivity = (TvActivity) host;
                } else {
                    tvActivity = null;
                }
                if (tvActivity != null) {
                    tvActivity.connectIfOnline(new PrefsInitializer(23, tvHomeFragment));
                    return;
                }
                return;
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
