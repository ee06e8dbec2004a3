/*
 * Gives typed access to the bottomsheet_url_scan layout, whose LinearLayout root holds the
 * inputState, loadingState and resultState containers along with buttons, a URL field, a verdict
 * image and two texts. inflate builds the layout with no parent and passes it to bind. bind looks
 * up eleven children in a fixed order and throws on the first missing one. The constructor is
 * called only when all are found, and the root is also reachable through getRoot.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class BottomsheetUrlScanBinding {
    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final MaterialButton btnPrimary;

    @NonNull
    public final MaterialButton btnScan;

    @NonNull
    public final MaterialButton btnSecondary;

    @NonNull
    public final TextInputEditText etUrl;

    @NonNull
    public final ImageView imgVerdict;

    @NonNull
    public final LinearLayout inputState;

    @NonNull
    public final LinearLayout loadingState;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout resultState;

    @NonNull
    public final TextView tvDetail;

    @NonNull
    public final TextView tvVerdict;

    /**
     * Besides the root there are two ImageViews, three MaterialButtons, one TextInputEditText,
     * three LinearLayouts and two TextViews. Same-typed arguments swapped at a call site still
     * compile but bind to the wrong fields, so this order must stay in step with bind.
     */
    public BottomsheetUrlScanBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView,
            @NonNull MaterialButton materialButton, @NonNull MaterialButton materialButton2,
            @NonNull MaterialButton materialButton3,
            @NonNull TextInputEditText textInputEditText,
            @NonNull ImageView imageView2, @NonNull LinearLayout linearLayout2,
            @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
            @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.btnClose = imageView;
        this.btnPrimary = materialButton;
        this.btnScan = materialButton2;
        this.btnSecondary = materialButton3;
        this.etUrl = textInputEditText;
        this.imgVerdict = imageView2;
        this.inputState = linearLayout2;
        this.loadingState = linearLayout3;
        this.resultState = linearLayout4;
        this.tvDetail = textView;
        this.tvVerdict = textView2;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomsheetUrlScanBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a lookup returns null and control drops
        // through the nested ifs, it still holds the missing view's ID.
        int id = R.id.btnClose;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.btnPrimary;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (materialButton != null) {
                id = R.id.btnScan;
                MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (materialButton2 != null) {
                    id = R.id.btnSecondary;
                    MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(view, id);
                    if (materialButton3 != null) {
                        id = R.id.etUrl;
                        TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                        if (textInputEditText != null) {
                            id = R.id.imgVerdict;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView2 != null) {
                                id = R.id.inputState;
                                // Local names shift by one here. This local linearLayout is
                                // inputState, while the constructor's own linearLayout parameter
                                // is the root. The return call passes these three locals into the
                                // inputState, loadingState and resultState slots.
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (linearLayout != null) {
                                    id = R.id.loadingState;
                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (linearLayout2 != null) {
                                        id = R.id.resultState;
                                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (linearLayout3 != null) {
                                            id = R.id.tvDetail;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textView != null) {
                                                id = R.id.tvVerdict;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (textView2 != null) {
                                                    // Reached only after all eleven lookups succeed. The
                                                    // root cast throws ClassCastException if the
                                                    // layout's top-level view is not a LinearLayout.
                                                    return new BottomsheetUrlScanBinding((LinearLayout) view, imageView,
                                                            materialButton, materialButton2, materialButton3,
                                                            textInputEditText, imageView2, linearLayout, linearLayout2,
                                                            linearLayout3, textView, textView2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if etUrl is absent, the four views before it were found and discarded, id
        // equals R.id.etUrl, and the exception message ends with that ID's full resource name.
        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static BottomsheetUrlScanBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The root is inflated detached, with its layout_ attributes not applied, so the caller
        // must attach getRoot() to a window or container.
        return bind(layoutInflater.inflate(R.layout.bottomsheet_url_scan, null, false));
    }
}
