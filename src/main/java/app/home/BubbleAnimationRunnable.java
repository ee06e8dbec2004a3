/*
 * Runs one leg of a two-step nudge animation on a view. Mode 0 rotates the view upright and slides
 * it right with an overshoot, then chains mode 1. Mode 1 slides the view back to zero and hands
 * control to HomeActionRunnable2 mode 3 on the same host.
 */
package app.home;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public final class BubbleAnimationRunnable implements Runnable {
    public final int mode;
    public final View view;
    public final ConnectHintController host;

    public BubbleAnimationRunnable(View view, ConnectHintController connectHintController, int i) {
        this.mode = i;
        this.view = view;
        this.host = connectHintController;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The offset scales with host.density, so at a density of 2.0 the view travels 6
                // px before mode 1 brings it back.
                this.view.animate().rotation(0.0f).translationX(this.host.density * 3.0f).setDuration(230).setInterpolator(new OvershootInterpolator(3.5f)).withEndAction(new BubbleAnimationRunnable(this.view, this.host, 1)).start();
                return;
            default:
                this.view.animate().translationX(0.0f).setDuration(170).setInterpolator(new DecelerateInterpolator()).withEndAction(new HomeActionRunnable2(this.host, 3)).start();
                return;
        }
    }
}
