/*
 * Drives a loading label with cycling dots. startAnimating stores the text, resets the count and
 * posts dotsTask on the main looper, and that task re-posts itself every 400 ms while scheduled
 * stays true. The TextView is weakly held, so the animator does not keep it reachable, and the
 * tasks stop the animation once it is gone. showStaticText stops everything before it sets fixed
 * text. The DotsAnimationTask instances share their state through these public fields.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class LoadingTextAnimator {
    public final WeakReference<TextView> viewRef;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String text = "";
    public int dotCount = 0;
    public boolean scheduled = false;
    public boolean animating = false;

    // Re-dots whatever text the view currently shows
    public final DotsAnimationTask trimTask = new DotsAnimationTask(this, 0);

    // Appends cycling dots to the stored text
    public final DotsAnimationTask dotsTask = new DotsAnimationTask(this, 1);

    public LoadingTextAnimator(TextView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public final void startAnimating(String str) {
        this.text = str;
        this.dotCount = 0;
        TextView view = this.viewRef.get();
        if (view != null) {
            view.setText(this.text);
        }
        // A second call while running does not start a second loop. The new text and the reset
        // count are used on the next tick.
        if (!this.scheduled) {
            this.scheduled = true;
            this.handler.postDelayed(this.dotsTask, 400L);
        }
    }

    public final void stopAnimating() {
        this.scheduled = false;
        this.animating = false;
        // Removes both tasks so that no queued tick runs after the stop.
        this.handler.removeCallbacks(this.dotsTask);
        this.handler.removeCallbacks(this.trimTask);
    }

    public final void showStaticText(String str) {
        stopAnimating();
        TextView view = this.viewRef.get();
        if (view != null) {
            view.setText(str);
        }
    }
}
