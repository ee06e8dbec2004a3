/*
 * Runs the IME scroll handler's translation update before each frame is drawn; returning true lets
 * the draw go ahead.
 */
package app.auth.ui;

import android.view.ViewTreeObserver;

public final class PreDrawDispatcher implements ViewTreeObserver.OnPreDrawListener {
    public final ImeScrollHandler target;

    public PreDrawDispatcher(ImeScrollHandler imeScrollHandler) {
        this.target = imeScrollHandler;
    }

    @Override // ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        this.target.updateTranslation();
        return true;
    }
}
