package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.securevpn.android.R;

import viewutil.ViewLookup;

/**
 * Validates the three protocol rows and their check icons. The instance holds nothing, so callers
 * find these views by ID.
 */
public final class DialogProtocolSelectorBinding {
    public static DialogProtocolSelectorBinding bind(View view) {
        // Check icons are looked up before rows. Reordering only changes which ID a broken layout
        // reports, not whether binding succeeds.
        int id = R.ViewIds.checkProtoOvpn;
        if (((ImageView) ViewLookup.findChildViewById(view, R.ViewIds.checkProtoOvpn)) != null) {
            id = R.ViewIds.checkProtoVmp;
            if (((ImageView) ViewLookup.findChildViewById(view, R.ViewIds.checkProtoVmp)) != null) {
                id = R.ViewIds.checkProtoWg;
                if (((ImageView) ViewLookup.findChildViewById(view, R.ViewIds.checkProtoWg)) != null) {
                    id = R.ViewIds.rowProtoOvpn;
                    if (((LinearLayout) ViewLookup.findChildViewById(view, R.ViewIds.rowProtoOvpn)) != null) {
                        id = R.ViewIds.rowProtoVmp;
                        if (((LinearLayout) ViewLookup.findChildViewById(view, R.ViewIds.rowProtoVmp)) != null) {
                            id = R.ViewIds.rowProtoWg;
                            if (((LinearLayout) ViewLookup.findChildViewById(view, R.ViewIds.rowProtoWg)) != null) {
                                // The root must be a LinearLayout, or a ClassCastException is
                                // thrown after all six children have passed.
                                LinearLayout linearLayout = (LinearLayout) view;
                                return new DialogProtocolSelectorBinding();
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static DialogProtocolSelectorBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_protocol_selector, null, false));
    }
}
