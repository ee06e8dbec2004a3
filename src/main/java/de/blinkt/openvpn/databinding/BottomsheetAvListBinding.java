/*
 * Gives typed access to the views of the bottomsheet_av_list layout, whose root must be a
 * LinearLayout. inflate builds the layout without a parent and passes its root to bind. bind looks
 * up each required child by ID in a fixed order and throws on the first one missing. The
 * constructor runs only when all nine are found, so no field of a returned instance is null.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class BottomsheetAvListBinding {
    @NonNull
    public final LinearLayout addRow;

    @NonNull
    public final MaterialButton btnAddDomain;

    @NonNull
    public final MaterialButton btnClearAll;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextInputEditText etAddDomain;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextInputLayout tilAddDomain;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvTitle;

    /**
     * The layout's outermost view; bind sets it by casting the view it receives, not by an ID
     * lookup.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Arguments after the root follow bind's lookup order. Two arguments of the same type, such as
     * the two MaterialButtons, still compile when swapped but then land in the wrong fields.
     */
    public BottomsheetAvListBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
            @NonNull MaterialButton materialButton, @NonNull MaterialButton materialButton2,
            @NonNull ImageView imageView, @NonNull TextInputEditText textInputEditText,
            @NonNull RecyclerView recyclerView, @NonNull TextInputLayout textInputLayout,
            @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.addRow = linearLayout2;
        this.btnAddDomain = materialButton;
        this.btnClearAll = materialButton2;
        this.btnClose = imageView;
        this.etAddDomain = textInputEditText;
        this.recycler = recyclerView;
        this.tilAddDomain = textInputLayout;
        this.tvEmpty = textView;
        this.tvTitle = textView2;
    }

    @NonNull
    public static BottomsheetAvListBinding bind(@NonNull View view) {
        // id is reassigned before every lookup so that, when one returns null and control falls
        // out of the nested ifs, it still names the view that was missing.
        int id = R.id.addRow;
        // findChildViewById searches below the given root and yields null when no child has the
        // ID. A child that has the ID but another class throws ClassCastException here instead.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.btnAddDomain;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (materialButton != null) {
                id = R.id.btnClearAll;
                MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (materialButton2 != null) {
                    id = R.id.btnClose;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {
                        id = R.id.etAddDomain;
                        TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                        if (textInputEditText != null) {
                            id = R.id.recycler;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                            if (recyclerView != null) {
                                id = R.id.tilAddDomain;
                                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                if (textInputLayout != null) {
                                    id = R.id.tvEmpty;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView != null) {
                                        id = R.id.tvTitle;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView2 != null) {
                                            return new BottomsheetAvListBinding((LinearLayout) view, linearLayout,
                                                    materialButton, materialButton2, imageView, textInputEditText,
                                                    recyclerView, textInputLayout, textView, textView2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: with addRow and btnAddDomain present but btnClearAll absent, id still equals
        // R.id.btnClearAll and the message ends with its full resource name. The six later views
        // are never looked up.
        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static BottomsheetAvListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent and attachToRoot false, the root comes back detached and its layout_
        // attributes give it no layout params, so the caller must add rootView to a container
        // itself.
        return bind(layoutInflater.inflate(R.layout.bottomsheet_av_list, null, false));
    }
}
