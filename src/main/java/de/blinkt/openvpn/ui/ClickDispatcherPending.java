/*
 * The members and kinds of de.blinkt.openvpn.ui.ClickDispatcher (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ClickDispatcher when what it uses comes in.
 */
package de.blinkt.openvpn.ui;

final class ClickDispatcherPending {

    // cases of: public void onClick(View v) (the variant-A home's share pill: updateAnalyticsUserState waits with the share CTA)
    public void onClick(View v) {
        switch (kind) {
            // HomeVariantAFragment: only reacts while the view is mostly visible
            case 1: {
                View settingsView = (View) first;
                HomeVariantAFragment fragment = (HomeVariantAFragment) second;
                // The check is strictly above 0.5, so a view at exactly half alpha, or one faded
                // further out, ignores the tap.
                if (settingsView.getAlpha() > 0.5f) {
                    fragment.updateAnalyticsUserState();
                }
                break;
            }
        }
    }

}
