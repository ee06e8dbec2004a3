package de.blinkt.openvpn.activities;

import de.blinkt.openvpn.fragments.ProfileFragment;

import navigation.ProfileState;

/**
 * A kind of 0 means the target is an AffiliateWebActivity. Any other kind means it is a
 * ProfileFragment.
 */
public final class BackStackChangeListener implements androidx.fragment.app.r0_2 {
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
                // The activity closes once its last fragment is popped. The isFinishing check
                // stops finish from being called twice.
                if (affiliateWebActivity.getSupportFragmentManager().E() == 0 && !affiliateWebActivity.isFinishing()) {
                    affiliateWebActivity.finish();
                    return;
                }
                return;
            default:
                ProfileFragment fragment = (ProfileFragment) this.target;
                androidx.activity.q_2 backCallback = fragment.backPressedCallback;
                if (backCallback != null) {
                    // Whether back is intercepted is recomputed on every stack change.
                    backCallback.b(fragment.shouldHandleBack());
                }
                fragment.onChildStackChanged();
                if (fragment.m().E() == 0) {
                    // Coming back to the root re-renders from the current ProfileState, but only
                    // when both fragment checks pass.
                    fragment.onReturnedToRoot();
                    if (fragment.y() && fragment.d0 != null) {
                        fragment.render(ProfileState.INSTANCE.get());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
