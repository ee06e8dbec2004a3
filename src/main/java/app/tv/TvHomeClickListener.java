/*
 * Handles taps on the TV home screen, choosing what to do from the action code fixed at
 * construction: 0 connects or disconnects the VPN, 1 opens the locations screen, and any other
 * value opens the account screen. For the VPN button it reads the current VpnService2 state and
 * maps it to a status whose action decides between connecting and disconnecting. Connecting marks
 * the fragment as pending, shows a busy status, restarts the fragment's timeout task and then asks
 * the host TvActivity to connect if online. Both screen changes do nothing when the host activity
 * is not a TvActivity.
 */
package app.tv;

import android.view.View;

import app.dispatch.PrefsInitializer;
import app.shared.Analytics;
import app.tunnel.ConnectionUtils;
import app.vpn.MultiProtocolManager;
import io.securevpn.android.R;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import tasks.TimeoutTask;
import vpn.VpnService2;
import vpn.VpnState;

import de.blinkt.openvpn.databinding.TvHomeBinding;
import de.blinkt.openvpn.tv.TvAccountFragment;
import de.blinkt.openvpn.tv.TvActivity;
import de.blinkt.openvpn.tv.TvHomeFragment;
import de.blinkt.openvpn.tv.TvLocationsFragment;
import androidx.fragment.app.FragmentActivity;

public final class TvHomeClickListener implements View.OnClickListener {
    /**
     * Chosen by the creator of each listener; values other than 0 and 1 all fall to the default
     * branch.
     */
    public final int action;
    public final TvHomeFragment fragment;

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
                // The connect path sets pending to true, and while it stays true, repeated taps on
                // this button are ignored so a second connect cannot start on top of the first.
                if (tvHomeFragment.pending) {
                    return;
                }
                final VpnState connectionSnapshot = VpnService2.state.getValue();
                int ordinal = ConnectionUtils.mapStateToStatus(connectionSnapshot.status, connectionSnapshot.statusExtra, connectionSnapshot.statusDetail).action.ordinal();
                // Ordinal 0 takes the connect path below, ordinals 1 and 2 disconnect, and any
                // other ordinal throws NoWhenBranchMatchedException.
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        Analytics.logEvent("vpn_disconnect_tapped", null);
                        try {
                            MultiProtocolManager.INSTANCE.disconnect(tvHomeFragment.requireContext(), true, true);
                            return;
                        } catch (Throwable th) {
                            // A throw from disconnect is wrapped and discarded, so the tap ends
                            // without crashing and without any change to the UI.
                            ResultKt.createFailure(th);
                            return;
                        }
                    }
                    throw new NoWhenBranchMatchedException();
                }
                TimeoutTask timeoutRunnable = tvHomeFragment.timeoutTask;
                TvHomeBinding tvHomeBinding = tvHomeFragment.binding;
                // With no binding, the busy display, the pending flag and the timeout are all
                // skipped, but the connect request below is still made.
                if (tvHomeBinding != null) {
                    View rootView = tvHomeBinding.rootView;
                    tvHomeFragment.pending = true;
                    tvHomeFragment.setStatusIcon(R.drawable.ic_shield, R.color.tv_status_blue);
                    tvHomeBinding.tvStatusTitle.setText(R.string.tv_status_busy);
                    tvHomeBinding.tvStatusDetail.setText(R.string.tv_detail_starting);
                    tvHomeBinding.tvPrimary.setText(R.string.tv_action_connect);
                    // Restart the timeout that ends the busy state.
                    rootView.removeCallbacks(timeoutRunnable);
                    // Removing the callback first keeps a single timeout queued; repeated connects
                    // each restart the full 15000 ms (15 s) wait.
                    rootView.postDelayed(timeoutRunnable, 15000L);
                }
                FragmentActivity host = tvHomeFragment.getActivity();
                // getActivity can return null when the fragment is detached, and instanceof is
                // false for null, so nothing is requested then.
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
                FragmentActivity locationsHost = tvHomeFragment.getActivity();
                if (locationsHost instanceof TvActivity) {
                    tvActivity = (TvActivity) locationsHost;
                } else {
                    tvActivity = null;
                }
                if (tvActivity != null) {
                    // Each tap builds a new fragment instance for the host to show.
                    tvActivity.showFragment(new TvLocationsFragment());
                    return;
                }
                return;
            default:
                FragmentActivity accountHost = tvHomeFragment.getActivity();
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
