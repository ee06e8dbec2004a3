package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import io.securevpn.android.R;

import viewutil.ViewLookup;

/**
 * Validates dialog_whats_new: close button, continue text, hero frame, notes list, scroll view,
 * tagline and title. The instance holds no references.
 */
public final class DialogWhatsNewBinding {
    public static DialogWhatsNewBinding bind(View view) {
        int id = R.ViewIds.whatsNewClose;
        if (((ImageButton) ViewLookup.findChildViewById(view, R.ViewIds.whatsNewClose)) != null) {
            id = R.ViewIds.whatsNewContinue;
            // whatsNewContinue is looked up as a TextView, so a Button also passes, since Button
            // extends TextView.
            if (((TextView) ViewLookup.findChildViewById(view, R.ViewIds.whatsNewContinue)) != null) {
                id = R.ViewIds.whatsNewHero;
                if (((FrameLayout) ViewLookup.findChildViewById(view, R.ViewIds.whatsNewHero)) != null) {
                    id = R.ViewIds.whatsNewNotes;
                    if (((LinearLayout) ViewLookup.findChildViewById(view, R.ViewIds.whatsNewNotes)) != null) {
                        id = R.ViewIds.whatsNewScroll;
                        // whatsNewScroll must be a NestedScrollView. A plain ScrollView fails the
                        // cast.
                        if (((NestedScrollView) ViewLookup.findChildViewById(view, R.ViewIds.whatsNewScroll)) != null) {
                            id = R.ViewIds.whatsNewTagline;
                            if (((TextView) ViewLookup.findChildViewById(view, R.ViewIds.whatsNewTagline)) != null) {
                                id = R.ViewIds.whatsNewTitle;
                                if (((TextView) ViewLookup.findChildViewById(view, R.ViewIds.whatsNewTitle)) != null) {
                                    LinearLayout linearLayout = (LinearLayout) view;
                                    return new DialogWhatsNewBinding();
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static DialogWhatsNewBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_whats_new, null, false));
    }
}
