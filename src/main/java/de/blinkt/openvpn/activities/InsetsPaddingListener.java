/*
 * Pads a top view and a bottom view by the system insets plus a fixed extra amount for each. On
 * every insets dispatch it reads the insets for type value 519. It sets topView's top padding to
 * the inset top plus topInset and bottomView's bottom padding to the inset bottom plus
 * bottomInset, keeping the other sides. It returns WindowInsetsState.CONSUMED rather than the
 * incoming state.
 */
package de.blinkt.openvpn.activities;

import android.view.View;

import graphics.InsetValues;
import viewcompat.InsetsListener;
import viewcompat.WindowInsetsState;

public final class InsetsPaddingListener implements InsetsListener {
    public final View bottomView;
    public final int bottomInset;
    public final View topView;
    public final int topInset;

    /**
     * The arguments come in this order: topView, bottomView, then topInset and bottomInset.
     */
    public InsetsPaddingListener(View topView, View bottomView, int i3, int i4) {
        this.topView = topView;
        this.topInset = i3;
        this.bottomView = bottomView;
        this.bottomInset = i4;
    }

    @Override // viewcompat.InsetsListener
    public final WindowInsetsState onApplyInsets(View view, WindowInsetsState insetsState) {
        int zero = TermsAndPolicyActivity.zero;
        InsetValues insetValues = insetsState.impl.getInsets(519);
        View view2 = this.topView;
        int top = insetValues.top;
        int topPadding = this.topInset;
        // Padding is set from inset plus fixed offset each time rather than added to the current
        // padding, so repeated dispatches do not pile up. For example, an inset top of 63 and
        // topInset 16 give 79.
        view2.setPadding(view2.getPaddingLeft(), top + topPadding, view2.getPaddingRight(), view2.getPaddingBottom());
        View view3 = this.bottomView;
        view3.setPadding(view3.getPaddingLeft(), view3.getPaddingTop(), view3.getPaddingRight(), insetValues.bottom + this.bottomInset);
        return WindowInsetsState.CONSUMED;
    }
}
