package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import io.securevpn.android.R;

import viewutil.ViewLookup;

/**
 * Validates fragment_autoconnect, which needs fourteen children. The instance holds no references,
 * so callers find each view by ID.
 */
public final class FragmentAutoconnectBinding {
    public static FragmentAutoconnectBinding bind(View view) {
        // btnBack, contentContainer, topBar and tvTitle share ID constants with
        // fragment_autoconnect_to, but each layout is checked separately.
        int id = R.ViewIds.btnBack;
        if (((ImageView) ViewLookup.findChildViewById(view, R.ViewIds.btnBack)) != null) {
            id = R.ViewIds.btnChevron;
            if (((ImageView) ViewLookup.findChildViewById(view, R.ViewIds.btnChevron)) != null) {
                id = R.ViewIds.cardFastestServer;
                // cardFastestServer is cast to the androidx CardView. MaterialCardView extends it,
                // so either one passes.
                if (((CardView) ViewLookup.findChildViewById(view, R.ViewIds.cardFastestServer)) != null) {
                    id = R.ViewIds.contentContainer;
                    if (((LinearLayout) ViewLookup.findChildViewById(view, R.ViewIds.contentContainer)) != null) {
                        id = R.ViewIds.imgQuickConnect;
                        if (((ImageView) ViewLookup.findChildViewById(view, R.ViewIds.imgQuickConnect)) != null) {
                            id = R.ViewIds.radioAllNetworks;
                            // The three radio buttons and their group are checked independently.
                            // Nothing here verifies that the buttons sit inside the group.
                            if (((RadioButton) ViewLookup.findChildViewById(view, R.ViewIds.radioAllNetworks)) != null) {
                                id = R.ViewIds.radioGroupNetworks;
                                if (((RadioGroup) ViewLookup.findChildViewById(view, R.ViewIds.radioGroupNetworks)) != null) {
                                    id = R.ViewIds.radioMobileNetworks;
                                    if (((RadioButton) ViewLookup.findChildViewById(view, R.ViewIds.radioMobileNetworks)) != null) {
                                        id = R.ViewIds.radioWifiNetworks;
                                        if (((RadioButton) ViewLookup.findChildViewById(view, R.ViewIds.radioWifiNetworks)) != null) {
                                            id = R.ViewIds.switchAutoConnect;
                                            // switchAutoConnect must be an android.widget.Switch.
                                            // SwitchCompat and SwitchMaterial do not extend it and
                                            // would throw ClassCastException.
                                            if (((Switch) ViewLookup.findChildViewById(view, R.ViewIds.switchAutoConnect)) != null) {
                                                id = R.ViewIds.topBar;
                                                if (((LinearLayout) ViewLookup.findChildViewById(view, R.ViewIds.topBar)) != null) {
                                                    id = R.ViewIds.tvFastestServer;
                                                    if (((TextView) ViewLookup.findChildViewById(view, R.ViewIds.tvFastestServer)) != null) {
                                                        id = R.ViewIds.tvQuickConnect;
                                                        if (((TextView) ViewLookup.findChildViewById(view, R.ViewIds.tvQuickConnect)) != null) {
                                                            id = R.ViewIds.tvTitle;
                                                            if (((TextView) ViewLookup.findChildViewById(view, R.ViewIds.tvTitle)) != null) {
                                                                // The root must be a LinearLayout. This cast runs
                                                                // only after all fourteen children have been found.
                                                                LinearLayout linearLayout = (LinearLayout) view;
                                                                return new FragmentAutoconnectBinding();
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
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static FragmentAutoconnectBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_autoconnect, null, false));
    }
}
