/*
 * Keeps a static list of three string-resource id pairs, at indexes 0 to 2, each holding a
 * notification title id first and its matching body id second, built once when the class loads.
 */
package app.affiliate;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import io.securevpn.android.R;

import java.util.List;

public abstract class AffiliateNotifications {
    // Title and body string resources for each notification variant.
    public static final List<Pair<Integer, Integer>> notifications = CollectionsKt.listOf(new Pair(Integer.valueOf(R.string.notif_affiliate_title_v1), Integer.valueOf(R.string.notif_affiliate_body_v1)), new Pair(Integer.valueOf(R.string.notif_affiliate_title_v2), Integer.valueOf(R.string.notif_affiliate_body_v2)), new Pair(Integer.valueOf(R.string.notif_affiliate_title_v3), Integer.valueOf(R.string.notif_affiliate_body_v3)));
}
