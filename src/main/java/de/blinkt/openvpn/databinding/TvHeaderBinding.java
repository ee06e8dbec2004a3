/*
 * Wraps the tv_header layout without keeping any view references. inflate builds it without a
 * parent, and bind rejects a null root and, through the cast, any root that is not a LinearLayout.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import io.securevpn.android.R;

public final class TvHeaderBinding {
    public static TvHeaderBinding bind(View rootView) {
        if (rootView != null) {
            // The root must be a LinearLayout.
            LinearLayout root = (LinearLayout) rootView;
            return new TvHeaderBinding();
        }
        throw new NullPointerException("rootView");
    }

    public static TvHeaderBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tv_header, null, false));
    }
}
