package app.tv.home;

import android.view.View;

import app.shared.Analytics;
import vpn.state.ConnectionSnapshot;
import vpn.state.VpnConnectionState;
import de.blinkt.openvpn.databinding.TvHomeBinding;
import de.blinkt.openvpn.tv.TvAccountFragment;
import de.blinkt.openvpn.tv.TvActivity;
import de.blinkt.openvpn.tv.TvHomeFragment;
import de.blinkt.openvpn.tv.TvLocationsFragment;
import app.dispatch.PrefsInitializer;
import io.securevpn.android.R;
import messages.ErrorMessages;
import task.DelayedTask;
import app.vpn.MultiProtocolManager;
import androidx.fragment.app.FragmentActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;

public final class TvHomeClickListener implements View.OnClickListener {
    public final int action;
    public final TvHomeFragment fragment;

    /**
     * The action value picks the behaviour in onClick.
     */
    public TvHomeClickListener(TvHomeFragment tvHomeFragment, int i) {
        this.action = i;
        this.fragment = tvHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        TvActivity tvActivity;
        int i = this.action;
        final TvHomeFragment tvHomeFragment = this.fragment;
        // 0: connect or disconnect, 1: open locations, otherwise: open account
        switch (i) {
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
            // Any action other than 0 or 1 opens the account screen.
            default:
                FragmentActivity accountHost = tvHomeFragment.l();
                if (accountHost instanceof TvActivity) {
                    tvActivity = (TvActivity) accountHost;
                } else {
                    tvActivity = null;
                }
                if (tvActivity != null) {
                    tvActivity.showFragment(new TvAccountFragment());
                    return;
                }
                return;
        }
    }
}
