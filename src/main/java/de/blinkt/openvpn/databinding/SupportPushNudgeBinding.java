/*
 * Checks that an inflated support_push_nudge layout has a LinearLayout root with its action button
 * and text children, and returns a binding that keeps no view references. inflate builds the
 * layout detached and passes it to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/** Binds {@code support_push_nudge.xml}. */
public final class SupportPushNudgeBinding {
    public static SupportPushNudgeBinding bind(final View rootView) {
        // The cast comes first, so a root that is not a LinearLayout throws ClassCastException
        // before any child lookup.
        final LinearLayout root = (LinearLayout) rootView;
        int i;
        i = R.id.supportPushNudgeAction;
        if ((MaterialButton) ViewBindings.findChildViewById(rootView, i) != null) {
            i = R.id.supportPushNudgeText;
            if ((TextView) ViewBindings.findChildViewById(rootView, i) != null) {
                return new SupportPushNudgeBinding();
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static SupportPushNudgeBinding inflate(final LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.support_push_nudge, null, false));
    }
}
