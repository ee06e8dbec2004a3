/*
 * Verifies that the dialog_choose_theme layout has a LinearLayout root containing a cancel
 * TextView. For each of the dark, light and system options, it must also contain a FrameLayout
 * chip, an icon ImageView, a radio ImageView and a LinearLayout row. bind checks these thirteen
 * children in a fixed order, throws on the first absent one, and then casts the root. The returned
 * binding exposes no fields or methods, and inflate creates the layout detached and delegates to
 * bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogChooseThemeBinding {
    @NonNull
    public static DialogChooseThemeBinding bind(@NonNull View view) {
        // Lookups are grouped by kind rather than by option: all chips, then all icons, radios and
        // rows, each in dark, light, system order. A missing rowDark is therefore reported only
        // after every chip, icon and radio was found.
        int id = R.id.btnThemeCancel;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.chipDark;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (frameLayout != null) {
                id = R.id.chipLight;
                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (frameLayout2 != null) {
                    id = R.id.chipSystem;
                    FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (frameLayout3 != null) {
                        id = R.id.iconDark;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = R.id.iconLight;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView2 != null) {
                                id = R.id.iconSystem;
                                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imageView3 != null) {
                                    id = R.id.radioDark;
                                    // radioDark, radioLight and radioSystem are cast to ImageView,
                                    // so the views under these IDs must be ImageViews or
                                    // subclasses. Any other class throws ClassCastException.
                                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (imageView4 != null) {
                                        id = R.id.radioLight;
                                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (imageView5 != null) {
                                            id = R.id.radioSystem;
                                            ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (imageView6 != null) {
                                                id = R.id.rowDark;
                                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                if (linearLayout != null) {
                                                    id = R.id.rowLight;
                                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                    if (linearLayout2 != null) {
                                                        id = R.id.rowSystem;
                                                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                        if (linearLayout3 != null) {
                                                            // Reached only after all thirteen lookups succeed.
                                                            // The cast throws ClassCastException if the layout's
                                                            // root is not a LinearLayout.
                                                            LinearLayout linearLayout4 = (LinearLayout) view;
                                                            return new DialogChooseThemeBinding();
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
            }
        }

        // id holds the ID of the lookup that returned null, because it is reassigned before each
        // one. The message therefore names exactly one view even when several are absent.
        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogChooseThemeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflated with no parent and not attached, so the caller decides where the root view
        // goes.
        return bind(layoutInflater.inflate(R.layout.dialog_choose_theme, null, false));
    }
}
