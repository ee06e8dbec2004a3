package nc;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs an action once, after the first draw of a view: the first onDraw posts the action to the
 * main thread and takes the listener off again (posted too, as a draw listener may not be removed
 * while the tree draws).
 */
public final class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
    private final AtomicBoolean fired;
    private final View view;
    private final Runnable action;

    public FirstDrawListener(AtomicBoolean fired, View view, Runnable action) {
        this.fired = fired;
        this.view = view;
        this.action = action;
    }

    @Override
    public void onDraw() {
        if (fired.compareAndSet(false, true)) {
            view.post(() -> view.getViewTreeObserver().removeOnDrawListener(this));
            view.post(action);
        }
    }
}
