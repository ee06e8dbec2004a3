/*
 * Wraps a view tree whose root must be a FrameLayout, looking up no children; bind rejects a null
 * root with NullPointerException and a root of another type with ClassCastException.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.securevpn.android.R;

public final class ActivityAffiliateWebBinding {
    public static ActivityAffiliateWebBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        FrameLayout root = (FrameLayout) rootView;
        return new ActivityAffiliateWebBinding();
    }

    public static ActivityAffiliateWebBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_affiliate_web, null, false);
        return bind(root);
    }
}
