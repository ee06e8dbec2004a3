/*
 * For kind 0, finishes the AffiliateWebActivity held in target once its support fragment manager's
 * back stack is empty; any other kind does nothing.
 */
package de.blinkt.openvpn.activities;

public final class BackStackChangeListener implements androidx.fragment.app.FragmentManager.OnBackStackChangedListener {
    public final int kind;
    public final Object target;

    public BackStackChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBackStackChanged() {
        switch (this.kind) {
            case 0:
                AffiliateWebActivity affiliateWebActivity = (AffiliateWebActivity) this.target;
                // The isFinishing check avoids calling finish a second time when the activity is
                // already closing.
                if (affiliateWebActivity.getSupportFragmentManager().getBackStackEntryCount() == 0 && !affiliateWebActivity.isFinishing()) {
                    affiliateWebActivity.finish();
                    return;
                }
                return;
        }
    }
}
