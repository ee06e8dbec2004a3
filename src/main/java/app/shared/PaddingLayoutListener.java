package app.shared;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

/**
 * {@link ViewTreeObserver.OnGlobalLayoutListener} that, on every global layout, passes the view, its padding
 * values, a mode and the view's root window insets on to a padding helper.
 */
public final class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final int[] padding;
    public final int mode;

    /**
     * @param view    target view whose padding is updated
     * @param padding padding values passed on to the helper
     * @param mode    mode passed on to the helper
     */
    public PaddingLayoutListener(View view, int[] padding, int mode) {
        this.view = view;
        // The array is held by reference, so changes made to it after construction show up on the
        // next layout.
        this.padding = padding;
        this.mode = mode;
    }

    @Override
    public final void onGlobalLayout() {
        // This runs on every global layout and the class never unregisters itself, so the helper
        // is called repeatedly with the same arguments.
        android.support.v4.media.session.AssortedHelpers.L(view, padding, mode, ViewCompat.getRootWindowInsets(view));
    }
}
