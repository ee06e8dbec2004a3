/*
 * Gives typed access to the bottomsheet_resolver_picker layout: a LinearLayout root holding a
 * close ImageView and a RadioGroup. bind requires both children and looks up btnClose first.
 * inflate creates the layout detached and delegates to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class BottomsheetResolverPickerBinding {
    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final LinearLayout rootView;

    public BottomsheetResolverPickerBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView,
            @NonNull RadioGroup radioGroup) {
        this.rootView = linearLayout;
        this.btnClose = imageView;
        this.radioGroup = radioGroup;
    }

    @NonNull
    public static BottomsheetResolverPickerBinding bind(@NonNull View view) {
        int id = R.id.btnClose;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.radioGroup;
            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, id);
            if (radioGroup != null) {
                // The cast requires the layout's top-level view to be a LinearLayout. Any other
                // root type throws ClassCastException after both lookups have succeeded.
                return new BottomsheetResolverPickerBinding((LinearLayout) view, imageView, radioGroup);
            }
        }

        // If btnClose is absent, id is still R.id.btnClose and radioGroup is never searched, so
        // the message reports only the first missing view.
        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static BottomsheetResolverPickerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.bottomsheet_resolver_picker, null, false));
    }
}
