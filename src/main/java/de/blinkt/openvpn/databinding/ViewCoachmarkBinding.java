/*
 * Wraps the view_coachmark layout without storing any views. bind rejects a null root with
 * NullPointerException, and the FrameLayout cast throws ClassCastException for any other root
 * type.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.securevpn.android.R;

public final class ViewCoachmarkBinding {
    public static ViewCoachmarkBinding bind(View rootView) {
        if (rootView != null) {
            // The root must be a FrameLayout.
            FrameLayout root = (FrameLayout) rootView;
            return new ViewCoachmarkBinding();
        }
        throw new NullPointerException("rootView");
    }

    public static ViewCoachmarkBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.view_coachmark, null, false));
    }
}
