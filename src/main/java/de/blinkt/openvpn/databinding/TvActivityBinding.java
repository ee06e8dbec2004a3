/*
 * Wraps the tv_activity layout without keeping any view references. inflate builds it with no
 * parent, and bind only checks that a root was passed and that it is a FrameLayout.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.securevpn.android.R;

public final class TvActivityBinding {
    public static TvActivityBinding bind(View rootView) {
        if (rootView != null) {
            // The root must be a FrameLayout.
            FrameLayout root = (FrameLayout) rootView;
            return new TvActivityBinding();
        }
        throw new NullPointerException("rootView");
    }

    public static TvActivityBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tv_activity, null, false));
    }
}
