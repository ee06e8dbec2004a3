/*
 * Animates a view into place when switching from one fragment tag to another. If the slide
 * transition mode is not FADE and both tags map to non-negative indexes, the view slides in
 * horizontally from one screen width away; otherwise it fades in from transparent. Both animations
 * run for 220 ms on a hardware layer.
 */
package de.blinkt.openvpn.activities;

import android.view.View;

public final class TransitionRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public final Object owner;

    public final Object extra;
    public final String first;
    public final String second;

    public TransitionRunnable(View view, MainActivity mainActivity, View view2, String str, String str2) {
        this.kind = 0;
        this.target = view;
        this.owner = mainActivity;
        this.extra = view2;
        this.first = str;
        this.second = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) owner;
                View view = (View) extra;
                String tag = first;
                String tag2 = second;
                MainActivityHolder mainActivityHolder = MainActivity.slideTransition;
                // Any running animation on the view is cancelled first so that it does not
                // overwrite the new start values.
                view.animate().cancel();
                int fromIndex = MainActivity.indexOfFragmentTag(tag);
                int toIndex = MainActivity.indexOfFragmentTag(tag2);
                MainActivityHolder mainActivityHolder2 = MainActivity.slideTransition;
                MainActivityHolder mainActivityHolder3 = MainActivityHolder.FADE;
                // A negative index for either tag forces the fade path.
                if (mainActivityHolder2 != mainActivityHolder3 && fromIndex >= 0 && toIndex >= 0) {
                    float f2 = mainActivity.getResources().getDisplayMetrics().widthPixels;
                    view.setAlpha(1.0f);
                    // Moving to a higher index starts the view one width to the right, and a lower
                    // or equal index starts it one width to the left. For example, width 1080
                    // going from index 1 to 3 starts at +1080 and slides to 0.
                    view.setTranslationX(toIndex > fromIndex ? f2 : -f2);
                    view.animate().translationX(0.0f).setDuration(220L).withLayer().start();
                } else {
                    // Translation is reset so that a fade after an interrupted slide does not
                    // leave the view offset.
                    view.setTranslationX(0.0f);
                    view.setAlpha(0.0f);
                    view.animate().alpha(1.0f).setDuration(220L).withLayer().start();
                }
                break;
            }
        }
    }
}
