/*
 * Routes clicks from several views to one of three actions chosen by the stored kind, with first
 * and second holding that action's objects, cast on each click. Kind 0 forwards to
 * VmpDialog.onButtonClick with the clicked view, kind 1 asks a HomeVariantAFragment to update the
 * user tier, and any other kind builds a ProtocolPickerDialog for a fragment and its button.
 */
package de.blinkt.openvpn.ui;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.s0_2;

import bj.l_2;

import com.google.android.material.button.MaterialButton;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;

import g.j_2;

import app.home.ProtocolPickerDialog;

/** Click listener shared by several views; {@link #kind} selects the action. */
public final class ViewClickListener implements View.OnClickListener {

    public final Object first;
    public final Object second;
    public final int kind;

    /**
     * Argument order is first, kind, second; a kind paired with the wrong objects shows up as a
     * ClassCastException only when the view is clicked.
     */
    public ViewClickListener(Object first, int kind, Object second) {
        super();
        this.kind   = kind;
        this.first  = first;
        this.second = second;
    }

    @Override public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VmpDialog.onButtonClick((j_2) this.first, (Runnable) this.second, view);
                break;
            case 1: {
                View source = (View) this.first;
                HomeVariantAFragment fragment = (HomeVariantAFragment) this.second;
                // Only react while the source view is mostly visible.
                if (source.getAlpha() > 0.5f)
                    fragment.updateUserTier();
                break;
            }
            // Here first is the fragment and second the button, the reverse of the order used by
            // case 1.
            default: {
                HomeVariantAFragment fragment = (HomeVariantAFragment) this.first;
                MaterialButton button = (MaterialButton) this.second;
                Context appContext = fragment.Y().getApplicationContext();
                l_2.o(s0_2.c(fragment.v()), null, 0,
                        new ProtocolPickerDialog(fragment, button, appContext, null), 3);
                break;
            }
        }
    }

}
