/*
 * One click listener shared by several screens: caseIndex picks the action, and target is the
 * object it acts on, cast to the type that case expects. Case 1 passes the clicked view to a
 * SwitchCallback. Case 2 puts a server-list screen into its loading look and asks its view model
 * to refresh. Any other index, 0 included, reloads TV locations. A target of the wrong type fails
 * with ClassCastException when the click happens.
 */
package leaderboard.ui;

import android.view.View;


import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.tv.TvLocationsFragment;
import de.blinkt.openvpn.vpnservice.ui.VpnServerListFragment;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;

import java.util.ArrayList;

import app.shared.SwitchCallback;

public final class FragmentClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public FragmentClickListener(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.caseIndex) {
            case 1:
                SwitchCallback switchCallback = (SwitchCallback) obj;
                ArrayList arrayList = HomeFragment.cachedItems;
                switchCallback.invoke(view);
                return;
            case 2:
                View textView = ((VpnServerListFragment) obj).textViewError;
                // Each late-initialized field is checked before use; reaching one before the
                // fragment has set it throws UninitializedPropertyAccessException with the
                // property's name.
                if (textView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("textViewError");
                    throw null;
                }
                // The value 8 is View.GONE and 0 is View.VISIBLE, so the error text and retry
                // button are hidden and the progress bar is shown.
                textView.setVisibility(8);
                View button = ((VpnServerListFragment) obj).buttonRetry;
                if (button == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("buttonRetry");
                    throw null;
                }
                button.setVisibility(8);
                View progressBar = ((VpnServerListFragment) obj).progressBar;
                if (progressBar == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressBar.setVisibility(0);
                ServerListViewModel serverListViewModel = ((VpnServerListFragment) obj).viewModel;
                if (serverListViewModel != null) {
                    // The refresh is requested only after the progress bar is visible, so the
                    // loading look is in place while the servers are fetched.
                    serverListViewModel.refreshServers();
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            default:
                ((TvLocationsFragment) obj).loadLocations();
                return;
        }
    }
}
