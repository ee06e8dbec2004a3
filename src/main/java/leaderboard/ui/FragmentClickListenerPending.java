/*
 * The members and kinds of leaderboard.ui.FragmentClickListener (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into FragmentClickListener when what it uses comes in.
 */
package leaderboard.ui;

import de.blinkt.openvpn.leaderboard.ui.CountryPickerDialogFragment;
import de.blinkt.openvpn.vpnservice.ui.adapter.AutoConnectCountriesAdapter;

final class FragmentClickListenerPending {

    // cases of: public final void onClick(View view)
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((CountryPickerDialogFragment) obj).e0(false, false);
                return;
            case 3:
                ((AutoConnectCountriesAdapter) obj).onFastestServerClick.invoke();
                return;
        }
    }

}
