/*
 * The members and kinds of leaderboard.ui.FragmentClickListener (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into FragmentClickListener when what it uses comes in.
 */
package leaderboard.ui;

import de.blinkt.openvpn.leaderboard.ui.CountryPickerDialogFragment;
import de.blinkt.openvpn.vpnservice.ui.VpnServerListFragment;
import de.blinkt.openvpn.vpnservice.ui.adapter.AutoConnectCountriesAdapter;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;

final class FragmentClickListenerPending {

    // cases of: public final void onClick(View view)
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((CountryPickerDialogFragment) obj).e0(false, false);
                return;
            // Retry hides the error text and the retry button, shows the progress bar, then asks
            // the view model to refresh. Each of these must be set before a click, or the click
            // throws.
            case 2:
                View textView = ((VpnServerListFragment) obj).textViewError;
                if (textView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("textViewError");
                    throw null;
                }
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
                    serverListViewModel.refreshServers();
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            case 3:
                ((AutoConnectCountriesAdapter) obj).onFastestServerClick.invoke();
                return;
        }
    }

}
