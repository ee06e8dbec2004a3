package app.shared;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Attach and detach hooks chosen by kind: 0 is a padding layout listener. The other kinds (a
 * SearchBar's, a spinner dropdown's and a menu popup's) are material's and appcompat's own, which
 * those libraries register themselves.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public AttachStateListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private final void attachHook(View view) {
    }

    private final void detachHook(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        switch (this.kind) {
            case 0:
                // The global layout listener is registered only while the view is attached, and
                // the matching detach branch removes it again.
                view.getViewTreeObserver().addOnGlobalLayoutListener((PaddingLayoutListener) this.target);
                break;
            default:
                break;
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (this.kind) {
            case 0:
                view.getViewTreeObserver().removeOnGlobalLayoutListener((PaddingLayoutListener) this.target);
                return;
            default:
                return;
        }
    }
}
