package app.shared;

import android.view.View;

import graphics.Insets;

import view.OnApplyWindowInsetsListener;
import view.WindowInsetsCompat;

/**
 * {@link OnApplyWindowInsetsListener} that pads the view by the configured base padding plus the insets;
 * the top edge uses the larger of the two inset tops.
 */
public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {

    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    /**
     * @param paddingLeft   base left padding, added to the left inset
     * @param paddingTop    base top padding, added to the top inset
     * @param paddingRight  base right padding, added to the right inset
     * @param paddingBottom base bottom padding, added to the bottom inset
     */
    public WindowInsetsPaddingListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Each side adds its base padding to the inset. For example, base top 16 with inset tops
        // 24 and 32 gives 32 + 16 = 48.
        Insets bars = windowInsets.impl.getInsets(519);
        view.setPadding(paddingLeft + bars.left,
                Math.max(windowInsets.impl.getInsets(519).top, windowInsets.impl.getInsets(128).top) + paddingTop,
                paddingRight + bars.right, paddingBottom + bars.bottom);
        // The same result is returned for every call.
        return WindowInsetsCompat.CONSUMED;
    }
}
