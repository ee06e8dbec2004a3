package app.auth.ui;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

import app.ui.DeferredActionRunnable;
import carousel.DelayedTask;

/**
 * Variant 0 expects an ImeScrollHandler as the target. Any other value expects a
 * CarouselLayoutManager.
 */
public final class LayoutChangeDispatcher implements View.OnLayoutChangeListener {
    public final int variant;
    public final Object target;

    public LayoutChangeDispatcher(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override // View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        switch (this.variant) {
            case 0:
                ImeScrollHandler imeScrollHandler = (ImeScrollHandler) this.target;
                // The update runs only while the handler is active and the view's bottom edge
                // moved. It is posted so it runs after the current layout pass.
                if (imeScrollHandler.active && i4 != i8) {
                    imeScrollHandler.anchorView.post(new DeferredActionRunnable(21, imeScrollHandler));
                }
                break;
            default:
                // Any change to the four bounds counts, so a pure move with the same size still
                // reschedules.
                boolean z = (i == i5 && i2 == i6 && i3 == i7 && i4 == i8) ? false : true;
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) this.target;
                if (z) {
                    view.post(new DelayedTask(3, carouselLayoutManager));
                }
                break;
        }
    }
}
