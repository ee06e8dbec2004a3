/*
 * Binds the inflated country list item, a LinearLayout root plus three TextViews and a check
 * ImageView, into typed fields. bind fails with a NullPointerException naming the first missing
 * id. inflate creates the layout detached from any parent and passes its root to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;

public final class ItemCountryBinding {
    public final LinearLayout rootView;
    public final ImageView ivCheck;
    public final TextView tvCode;
    public final TextView tvCount;
    public final TextView tvFlag;

    /**
     * The ImageView comes first and the root second, so this order differs from the field order.
     * Callers must follow the parameter list, not the field list.
     */
    public ItemCountryBinding(ImageView imageView, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = linearLayout;
        this.ivCheck = imageView;
        this.tvCode = textView;
        this.tvCount = textView2;
        this.tvFlag = textView3;
    }

    public static ItemCountryBinding bind(View view) {
        // i tracks the id being looked up, so the exception reports the first of ivCheck, tvCode,
        // tvCount or tvFlag that comes back null.
        int i = R.id.ivCheck;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivCheck);
        if (imageView != null) {
            i = R.id.tvCode;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvCode);
            if (textView != null) {
                i = R.id.tvCount;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvCount);
                if (textView2 != null) {
                    i = R.id.tvFlag;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tvFlag);
                    if (textView3 != null) {
                        // The root cast throws ClassCastException if the item layout's root is not
                        // a LinearLayout.
                        return new ItemCountryBinding(imageView, (LinearLayout) view, textView, textView2, textView3);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ItemCountryBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.item_country, null, false));
    }
}
