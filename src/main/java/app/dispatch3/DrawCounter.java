/*
 * Used as a draw listener, it increments field R of the given AppStartTrace once for every draw
 * pass of the observed view tree.
 */
package app.dispatch3;

import android.view.ViewTreeObserver;

import com.google.firebase.perf.metrics.AppStartTrace;

public final class DrawCounter implements ViewTreeObserver.OnDrawListener {
    public final AppStartTrace trace;

    public DrawCounter(AppStartTrace appStartTrace) {
        this.trace = appStartTrace;
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        AppStartTrace appStartTrace = this.trace;
        // A plain increment, not atomic; it relies on draw callbacks arriving on one thread.
        appStartTrace.R++;
    }
}
