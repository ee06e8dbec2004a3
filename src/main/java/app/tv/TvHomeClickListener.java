package app.tv;

import android.view.View;

import de.blinkt.openvpn.tv.TvAccountFragment;
import de.blinkt.openvpn.tv.TvActivity;
import de.blinkt.openvpn.tv.TvHomeFragment;
import androidx.fragment.app.FragmentActivity;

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
            // Any action other than 0 or 1 opens the account screen.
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
