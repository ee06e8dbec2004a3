/*
 * Routes a View click to one of three handlers picked by the kind code fixed at construction,
 * casting the two stored objects to the types that handler expects. Kind 0 forwards to VmpDialog.
 * Kind 1 updates the fragment's analytics state only when a view is mostly opaque. Any other kind
 * passes a new ProtocolPickerDialog to l_2.o.
 */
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

/**
 * Click listener shared by several screens: {@code kind} selects the handler and
 * {@code first} / {@code second} hold the objects that handler works on.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The argument order is first, kind, second, not the field order. Each kind needs first and
     * second of the exact types its case casts to, or onClick throws ClassCastException.
     */
    public ClickDispatcher(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {

        switch (kind) {
            // VmpDialog
            case 0: {
                var sheet = (AlertDialog) first;
                var onClick = (Runnable) second;
                VmpDialog.onActionClick(sheet, onClick, v);
                break;
            }
            // HomeVariantAFragment: only reacts while the view is mostly visible
            case 1: {
                View settingsView = (View) first;
                HomeVariantAFragment fragment = (HomeVariantAFragment) second;
                // The check is strictly above 0.5, so a view at exactly half alpha, or one faded
                // further out, ignores the tap.
                if (settingsView.getAlpha() > 0.5f) {
                    fragment.updateAnalyticsUserState();
                }
                break;
            }
            // HomeVariantAFragment
            default: {
                // Every kind other than 0 and 1 lands here, so an unexpected code still casts
                // first to HomeVariantAFragment and second to MaterialButton.
                HomeVariantAFragment fragment = (HomeVariantAFragment) first;
                MaterialButton btn = (MaterialButton) second;
                Context appCtx = fragment.requireContext().getApplicationContext();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProtocolPickerDialog(fragment, btn, appCtx));                break;
            }
        }
    }
}
