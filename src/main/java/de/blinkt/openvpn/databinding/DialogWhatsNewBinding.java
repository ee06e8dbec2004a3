/*
 * Inflates and checks the dialog_whats_new layout. bind requires, in order, the close ImageButton,
 * the continue TextView, the hero FrameLayout, the notes LinearLayout, the NestedScrollView, and
 * the tagline and title TextViews, and then requires the root to be a LinearLayout. The first
 * missing view stops the search with a NullPointerException naming it, and a complete tree yields
 * an instance without fields.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogWhatsNewBinding {
    public static DialogWhatsNewBinding bind(View view) {
        // Each id is stored before it is searched. If whatsNewScroll is missing, for example, the
        // message names whatsNewScroll, and the tagline and title are never looked up.
        int id = R.id.whatsNewClose;
        if (((ImageButton) ViewBindings.findChildViewById(view, R.id.whatsNewClose)) != null) {
            id = R.id.whatsNewContinue;
            if (((TextView) ViewBindings.findChildViewById(view, R.id.whatsNewContinue)) != null) {
                id = R.id.whatsNewHero;
                if (((FrameLayout) ViewBindings.findChildViewById(view, R.id.whatsNewHero)) != null) {
                    id = R.id.whatsNewNotes;
                    if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.whatsNewNotes)) != null) {
                        id = R.id.whatsNewScroll;
                        if (((NestedScrollView) ViewBindings.findChildViewById(view, R.id.whatsNewScroll)) != null) {
                            id = R.id.whatsNewTagline;
                            if (((TextView) ViewBindings.findChildViewById(view, R.id.whatsNewTagline)) != null) {
                                id = R.id.whatsNewTitle;
                                if (((TextView) ViewBindings.findChildViewById(view, R.id.whatsNewTitle)) != null) {
                                    // Checked only after all seven children are found; a root of
                                    // any other type throws ClassCastException.
                                    LinearLayout linearLayout = (LinearLayout) view;
                                    return new DialogWhatsNewBinding();
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds whichever lookup failed, turned into its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static DialogWhatsNewBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and returned unattached for the caller to place.
        return bind(inflater.inflate(R.layout.dialog_whats_new, null, false));
    }
}
