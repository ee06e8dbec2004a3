/*
 * Re-applies window insets as view padding after each global layout: every pass fetches the view's
 * current insets through v0.l0_2.a and hands them, with the stored padding array and flags, to
 * InsetsPadding.apply.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

import insets.InsetsPadding;

import v0.v1_2;

public final class InsetsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final int[] paddings;
    public final int flags;

    public InsetsLayoutListener(View view, int[] paddings, int flags) {
        this.view = view;
        this.paddings = paddings;
        this.flags = flags;
    }

    @Override
    public final void onGlobalLayout() {
        // value unused; the read initializes v0.s0_2
        WeakHashMap viewCompatState = v0.s0_2.a;
        View view = this.view;
        v1_2 insets = v0.l0_2.a(view);
        InsetsPadding.apply(view, paddings, flags, insets);
    }
}
