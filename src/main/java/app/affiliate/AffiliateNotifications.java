package app.affiliate;

import core.Pair2;

import collect.ArraysKt;

import io.securevpn.android.R;

import java.util.List;

public abstract class AffiliateNotifications {
    // Title and body string resources for each notification variant.
    public static final List notifications = ArraysKt.listOf(new Pair2(Integer.valueOf(R.string.notif_affiliate_title_v1), Integer.valueOf(R.string.notif_affiliate_body_v1)), new Pair2(Integer.valueOf(R.string.notif_affiliate_title_v2), Integer.valueOf(R.string.notif_affiliate_body_v2)), new Pair2(Integer.valueOf(R.string.notif_affiliate_title_v3), Integer.valueOf(R.string.notif_affiliate_body_v3)));
}
