/*
 * Validates the settings_debug_section layout, which must hold eleven LinearLayout children used
 * as buttons, under a LinearLayout root. bind looks them up one at a time, and the first absent id
 * leads to a NullPointerException naming it. On success it returns a binding with no fields, so
 * callers must look up the rows on the view tree themselves.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.settings_debug_section}.
 */
public final class SettingsDebugSectionBinding {

    public static SettingsDebugSectionBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.settings_debug_section, null, false));
    }

    public static SettingsDebugSectionBinding bind(View rootView) {
        int id;
        // The eleven lookups share one id variable. After a break it holds the failing entry, for
        // example btnDebugNotifRecap when the first five rows exist but that one does not.
        missingId: {
            id = R.id.btnDebugNotifActivation;
            // Each row is cast to LinearLayout. A view with a matching id but another type throws
            // ClassCastException here rather than the missing-view exception.
            LinearLayout btnDebugNotifActivation = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnDebugNotifActivation == null) {
                break missingId;
            }
            id = R.id.btnDebugNotifAffiliate;
            LinearLayout btnDebugNotifAffiliate = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnDebugNotifAffiliate == null) {
                break missingId;
            }
            id = R.id.btnDebugNotifBonus;
            LinearLayout btnDebugNotifBonus = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnDebugNotifBonus == null) {
                break missingId;
            }
            id = R.id.btnDebugNotifSyveTia;
            LinearLayout btnDebugNotifSyveTia = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnDebugNotifSyveTia == null) {
                break missingId;
            }
            id = R.id.btnDebugNotifInactivity;
            LinearLayout btnDebugNotifInactivity = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnDebugNotifInactivity == null) {
                break missingId;
            }
            id = R.id.btnDebugNotifRecap;
            LinearLayout btnDebugNotifRecap = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnDebugNotifRecap == null) {
                break missingId;
            }
            id = R.id.btnDebugNotifStreak;
            LinearLayout btnDebugNotifStreak = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnDebugNotifStreak == null) {
                break missingId;
            }
            id = R.id.btnDebugNotifWifi;
            LinearLayout btnDebugNotifWifi = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnDebugNotifWifi == null) {
                break missingId;
            }
            id = R.id.btnDebugPopupQueue;
            LinearLayout btnDebugPopupQueue = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnDebugPopupQueue == null) {
                break missingId;
            }
            id = R.id.btnDebugToastStyles;
            LinearLayout btnDebugToastStyles = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnDebugToastStyles == null) {
                break missingId;
            }
            id = R.id.btnDebugWhatsNew;
            LinearLayout btnDebugWhatsNew = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnDebugWhatsNew == null) {
                break missingId;
            }
            // Reached only after all eleven rows were found; throws ClassCastException if the
            // section's root is not a LinearLayout.
            LinearLayout root = (LinearLayout)rootView;
            return new SettingsDebugSectionBinding();
        }

        // The resource name of the first missing row is appended to a fixed prefix to form the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
