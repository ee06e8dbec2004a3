/*
 * Animates trailing dots after a TextView's text. startAnimating sets the base text and schedules
 * a DotsTicker that redraws every 400 ms; stopAnimating and showStaticText cancel it. The animator
 * and its two tickers share dotCount, baseText, running and stopRequested without synchronization,
 * and the tickers read them on the main looper, so calls belong on the main thread.
 */
package app.shared;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class DotsAnimator {
    /**
     * Held weakly so a pending animation doesn't keep a destroyed view alive. Once the view is
     * cleared, the next tick calls stopAnimating.
     */
    public final WeakReference viewRef;
    public final Handler handler;
    public int dotCount;
    public String baseText;
    public boolean running;
    public boolean stopRequested;
    public final DotsTicker cycleTicker;
    public final DotsTicker ellipsisTicker;

    public DotsAnimator(TextView view) {
        this.viewRef = new WeakReference(view);
        this.handler = new Handler(Looper.getMainLooper());
        this.dotCount = 0;
        this.baseText = "";
        this.cycleTicker = new DotsTicker(this, 1);
        this.ellipsisTicker = new DotsTicker(this, 0);
    }

    public final void startAnimating(String baseText) {
        this.baseText = baseText;
        this.dotCount = 0;
        TextView view = (TextView) this.viewRef.get();
        if (view != null) {
            view.setText(this.baseText);
        }
        // Posts only when not already running. Calling again with new text resets the text and
        // count, and the existing loop keeps its 400 ms rhythm instead of doubling up.
        if (!this.running) {
            this.running = true;
            Runnable runnable = this.cycleTicker;
            this.handler.postDelayed(runnable, 400L);
        }
    }

    public final void stopAnimating() {
        this.running = false;
        this.stopRequested = false;
        // Clearing the flags and removing both tickers' pending callbacks ends either loop, since
        // each ticker reposts itself only while its flag is set.
        this.handler.removeCallbacks(this.cycleTicker);
        this.handler.removeCallbacks(this.ellipsisTicker);
    }

    public final void showStaticText(String text) {
        stopAnimating();
        TextView view = (TextView) this.viewRef.get();
        if (view != null) {
            view.setText(text);
        }
    }
}
