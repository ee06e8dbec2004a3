/*
 * Watches global focus changes and, whenever a view gains focus, schedules a ViewActionRunnable on
 * the scroll view to run once, just before its next draw.
 */
package app.auth.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;

import androidx.core.view.OneShotPreDrawListener;
import app.shared.ViewActionRunnable;

public final class FocusScrollListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final int variant;
    public final NestedScrollView view;

    public FocusScrollListener(NestedScrollView nestedScrollView, int i) {
        this.variant = i;
        this.view = nestedScrollView;
    }

    @Override // ViewTreeObserver.OnGlobalFocusChangeListener
    public final void onGlobalFocusChanged(View view, View view2) {
        // Both variants do the same thing; a change where focus is cleared (null new view) is
        // ignored.
        switch (this.variant) {
            case 0:
                if (view2 != null) {
                    // Waiting for pre-draw lets layout finish after the focus change before the
                    // action runs; the listener removes itself after firing.
                    OneShotPreDrawListener.add(this.view, new ViewActionRunnable(this.view, 0));
                    break;
                }
                break;
            default:
                if (view2 != null) {
                    OneShotPreDrawListener.add(this.view, new ViewActionRunnable(this.view, 0));
                    break;
                }
                break;
        }
    }
}
