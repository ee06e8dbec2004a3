/*
 * Inflates and checks the dialog_protocol_selector layout. bind requires three check ImageViews
 * and then three row LinearLayouts, and after that requires the root itself to be a LinearLayout.
 * The first missing view stops the search and is named in a NullPointerException. Otherwise bind
 * returns an instance without fields.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogProtocolSelectorBinding {
    public static DialogProtocolSelectorBinding bind(View view) {
        // The three check icons are looked up before the three rows. If checkProtoWg is missing,
        // for example, id is R.id.checkProtoWg and the rows are never searched.
        int id = R.id.checkProtoOvpn;
        if (((ImageView) ViewBindings.findChildViewById(view, R.id.checkProtoOvpn)) != null) {
            id = R.id.checkProtoVmp;
            if (((ImageView) ViewBindings.findChildViewById(view, R.id.checkProtoVmp)) != null) {
                id = R.id.checkProtoWg;
                if (((ImageView) ViewBindings.findChildViewById(view, R.id.checkProtoWg)) != null) {
                    id = R.id.rowProtoOvpn;
                    if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.rowProtoOvpn)) != null) {
                        id = R.id.rowProtoVmp;
                        if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.rowProtoVmp)) != null) {
                            id = R.id.rowProtoWg;
                            if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.rowProtoWg)) != null) {
                                // This cast runs only after all six children were found, and it
                                // fails with ClassCastException if the root is not a LinearLayout.
                                LinearLayout linearLayout = (LinearLayout) view;
                                return new DialogProtocolSelectorBinding();
                            }
                        }
                    }
                }
            }
        }
        // id still holds the id of the failed lookup, so the message names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static DialogProtocolSelectorBinding inflate(LayoutInflater inflater) {
        // Passing a null parent with attachToRoot false returns the bare tree for the caller to
        // attach.
        return bind(inflater.inflate(R.layout.dialog_protocol_selector, null, false));
    }
}
