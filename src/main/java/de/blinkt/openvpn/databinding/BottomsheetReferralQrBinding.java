/*
 * Gives typed access to the four required children and the LinearLayout root of the
 * bottomsheet_referral_qr layout. inflate creates the layout with no parent and hands it to bind.
 * bind finds btnClose, imgQr, tvUrl and urlPill in that order and throws on the first absent one,
 * so a returned binding has all five fields set.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class BottomsheetReferralQrBinding {
    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final ImageView imgQr;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvUrl;

    @NonNull
    public final LinearLayout urlPill;

    /**
     * Both ImageView parameters share a type, so swapping btnClose and imgQr at a call site still
     * compiles but binds them the wrong way round.
     */
    public BottomsheetReferralQrBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView,
            @NonNull ImageView imageView2, @NonNull TextView textView,
            @NonNull LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.btnClose = imageView;
        this.imgQr = imageView2;
        this.tvUrl = textView;
        this.urlPill = linearLayout2;
    }

    @NonNull
    public static BottomsheetReferralQrBinding bind(@NonNull View view) {
        int id = R.id.btnClose;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.imgQr;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView2 != null) {
                id = R.id.tvUrl;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.urlPill;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        return new BottomsheetReferralQrBinding((LinearLayout) view, imageView, imageView2,
                                textView, linearLayout);
                    }
                }
            }
        }

        // id holds the ID of the lookup that returned null, because it is reassigned just before
        // each lookup. If tvUrl is missing, for example, the message names tvUrl and urlPill is
        // never checked.
        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static BottomsheetReferralQrBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.bottomsheet_referral_qr, null, false));
    }
}
