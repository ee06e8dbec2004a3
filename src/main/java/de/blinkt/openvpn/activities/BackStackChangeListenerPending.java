/*
 * The members and kinds of de.blinkt.openvpn.activities.BackStackChangeListener (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into BackStackChangeListener when what it uses comes in.
 */
package de.blinkt.openvpn.activities;

import de.blinkt.openvpn.fragments.ProfileFragment;

import navigation.ProfileState;

final class BackStackChangeListenerPending {

    // cases of: public final void onBackStackChanged()
    public final void onBackStackChanged() {
        switch (this.kind) {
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
