/*
 * Handles one of two global-layout actions chosen by kind: reapplying IME padding to the
 * composer's LinearLayout, or detaching a draw listener from a view. What view and extra hold
 * depends on kind, and the casts throw if a caller pairs them wrongly.
 */
package app.support.compose;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;

/** Global-layout callback; [kind] selects the action. */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object view;
    public final Object extra;

    public LayoutListener(Object obj, int i, Object obj2) {
        kind = i;
        view = obj;
        extra = obj2;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                SupportComposerFragment.applyImePadding((LinearLayout) this.view, (int[]) this.extra, null);
                return;
            default: {
                nc.a_2 listener = (nc.a_2) this.view;
                View view = (View) this.extra;
                view.getViewTreeObserver().removeOnDrawListener(listener);
                return;
            }
        }
    }
}
