/*
 * Global layout listener whose mode picks one of two jobs. It either reapplies
 * SupportComposerFragment.applyImePadding to a LinearLayout on every layout pass, or removes a
 * draw listener from a view's tree observer.
 */
package support.compose.coroutines;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;

import drawing.DrawListener;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final Object target;
    public final Object extra;

    public LayoutListener(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onGlobalLayout() {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                // Runs on each global layout, so the padding keeps up with layout changes; the int
                // array in extra is passed through as is.
                SupportComposerFragment.applyImePadding((LinearLayout) target, (int[]) this.extra, null);
                return;
            default:
                DrawListener drawListener = (DrawListener) target;
                View view = (View) this.extra;
                drawListener.getClass();
                // Detaches only the draw listener from the observer of the view in extra; this
                // layout listener itself stays registered.
                view.getViewTreeObserver().removeOnDrawListener(drawListener);
                return;
        }
    }
}
