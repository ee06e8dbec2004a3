package app.auth.ui;

import android.view.View;

import app.ui.DeferredActionRunnable;

/**
 * Variant 0 expects an ImeScrollHandler as the target. (The other variant was material's
 * CarouselLayoutManager's own listener, which the library registers itself.)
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
                if (imeScrollHandler.getActive() && i4 != i8) {
                    imeScrollHandler.getAnchorView().post(new DeferredActionRunnable(21, imeScrollHandler));
                }
                break;
        }
    }
}
