/*
 * Pads a view by fixed base padding plus the current window insets, and returns v1_2.b from the
 * insets callback.
 */
package app.core;

import android.view.View;

import v0.s1_2;
import v0.v1_2;

public final class WindowPaddingListener implements v0.u_2 {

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
    public final v1_2 u(
            final View view,
            final v1_2 insets
    ) {
        s1_2 impl = insets.a;
        l0.b_2 barInsets = impl.f(519);
        // The left, right and bottom edges use only the 519 insets.
        int left = paddingLeft + barInsets.a;

        l0.b_2 barInsetsTop = impl.f(519);
        l0.b_2 cutoutInsets = impl.f(128);
        // The top edge takes the larger top of the 519 and 128 insets: with base 8 and tops of 24
        // and 40, the top padding is 48.
        int top = paddingTop + Math.max(barInsetsTop.b, cutoutInsets.b);

        int right = paddingRight + barInsets.c;

        int bottom = paddingBottom + barInsets.d;

        view.setPadding(left, top, right, bottom);
        return v1_2.b;
    }
}
