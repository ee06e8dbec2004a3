package de.blinkt.openvpn.ui;

import android.content.Context;
import android.view.View;



import com.google.android.material.button.MaterialButton;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;


import app.home.ProtocolPickerDialog;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Click listener shared by several views; {@link #kind} selects the action. */
public final class ViewClickListener implements View.OnClickListener {

    /**
     * The fields are untyped. Their runtime types must match what onClick casts them to for the
     * given kind, or the click throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final int kind;

    public ViewClickListener(Object first, int kind, Object second) {
        super();
        this.kind   = kind;
        this.first  = first;
        this.second = second;
    }

    @Override public final void onClick(View view) {
        // Kind 0 expects (j_2, Runnable), kind 1 expects (View, HomeVariantAFragment), and any
        // other kind expects (HomeVariantAFragment, MaterialButton) in first and second.
        switch (this.kind) {
            case 0:
                VmpDialog.onButtonClick((AlertDialog) this.first, (Runnable) this.second, view);
                break;
            case 1: {
                View source = (View) this.first;
                HomeVariantAFragment fragment = (HomeVariantAFragment) this.second;
                // Only react while the source view is mostly visible.
                if (source.getAlpha() > 0.5f)
                    fragment.updateUserTier();
                break;
            }
            default: {
                HomeVariantAFragment fragment = (HomeVariantAFragment) this.first;
                MaterialButton button = (MaterialButton) this.second;
                Context appContext = fragment.Y().getApplicationContext();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.v()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProtocolPickerDialog(fragment, button, appContext, null));
                break;
            }
        }
    }

}
