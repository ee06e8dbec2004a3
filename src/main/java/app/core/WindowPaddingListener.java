package app.core;

import android.view.View;

import v0.v1_2;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Adds the system insets to fixed base paddings; the bases never change, so repeated inset passes
 * do not add up.
 */
public final class WindowPaddingListener implements OnApplyWindowInsetsListener {

    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public WindowPaddingListener(
            int paddingLeft,
            int paddingTop,
            int paddingRight,
            int paddingBottom
    ) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final WindowInsetsCompat u(
            final View view,
            final WindowInsetsCompat insets
    ) {
        WindowInsetsCompat.Impl impl = insets.a;
        Insets barInsets = impl.f(519);
        int left = paddingLeft + barInsets.a;

        Insets barInsetsTop = impl.f(519);
        Insets cutoutInsets = impl.f(128);
        // With paddingTop 16 and tops of 24 and 32, the top padding is 16 + 32 = 48.
        int top = paddingTop + Math.max(barInsetsTop.b, cutoutInsets.b);

        int right = paddingRight + barInsets.c;

        int bottom = paddingBottom + barInsets.d;

        view.setPadding(left, top, right, bottom);
        return v1_2.b;
    }
}
