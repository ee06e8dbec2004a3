/*
 * Validates an item_whats_new_note tree by requiring the body text, the icon and the title views,
 * in that order, plus a LinearLayout root. The binding that comes back holds none of them. A
 * missing view raises a NullPointerException naming that view's resource.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.item_whats_new_note}.
 */
public final class ItemWhatsNewNoteBinding {

    public static ItemWhatsNewNoteBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.item_whats_new_note, null, false));
    }

    public static ItemWhatsNewNoteBinding bind(View rootView) {
        int id;
        // Because body is looked up before icon and title, a layout missing both body and title
        // reports only the body.
        missingId: {
            id = R.id.whatsNewNoteBody;
            TextView whatsNewNoteBody = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (whatsNewNoteBody == null) {
                break missingId;
            }
            id = R.id.whatsNewNoteIcon;
            ImageView whatsNewNoteIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (whatsNewNoteIcon == null) {
                break missingId;
            }
            id = R.id.whatsNewNoteTitle;
            TextView whatsNewNoteTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (whatsNewNoteTitle == null) {
                break missingId;
            }
            // Casting here throws ClassCastException when the root is not a LinearLayout, after
            // all three children have passed.
            LinearLayout root = (LinearLayout)rootView;
            return new ItemWhatsNewNoteBinding();
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
