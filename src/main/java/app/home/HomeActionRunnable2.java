/*
 * Runnable whose mode picks an action on a ConnectHintController. Mode 0 refreshes the hint label
 * and re-arms its dismiss timer, modes 1 to 3 all start the pulse, and any other mode tilts the
 * icon. BubbleAnimationRunnable ends its animation chain by posting mode 3 here.
 */
package app.home;

import android.os.Handler;

import androidx.fragment.app.x_2;

import app.dispatch3.DispatchRunnable;

public final class HomeActionRunnable2 implements Runnable {
    public final int mode;
    public final ConnectHintController host;

    public HomeActionRunnable2(ConnectHintController connectHintController, int i) {
        this.mode = i;
        this.host = connectHintController;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ConnectHintController connectHintController = this.host;
                Runnable runnable = connectHintController.dismissTask;
                Handler handler = connectHintController.handler;
                x_2 hostFragment = connectHintController.fragment;
                // Unless the controller is active and hostFragment.y() returns true, the run does
                // nothing.
                if (connectHintController.active && hostFragment.y()) {
                    connectHintController.refreshLabel();
                    // Removing before posting leaves one pending dismissTask, so each refresh
                    // restarts the timeout instead of stacking dismissals.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, connectHintController.timeout);
                    connectHintController.bubbleView.post(new DispatchRunnable(connectHintController, 16, hostFragment));
                    return;
                }
                return;
            case 1:
                this.host.startPulse();
                return;
            case 2:
                this.host.startPulse();
                return;
            case 3:
                this.host.startPulse();
                return;
            default:
                this.host.tiltIcon();
                return;
        }
    }
}
