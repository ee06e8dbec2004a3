/*
 * Comparator whose order is chosen by kind. Kinds 0 and 1 sort NotificationItems by descending
 * timestamp, and kind 2 sorts ApplicationExitInfo by ascending timestamp. Kind 3 orders
 * ShareTargets by label ignoring case, and any other kind sorts Map entries by String key,
 * descending.
 */
package app.shared;

import android.app.ApplicationExitInfo;

import de.blinkt.openvpn.models.NotificationItem;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                // Arguments are swapped (b before a) for descending order. For example, a=100 and
                // b=200 gives a positive result, placing 200 first.
                return ComparisonsKt.compareValues(((NotificationItem)b).getTimestamp(), ((NotificationItem)a).getTimestamp());
            case 1:
                return ComparisonsKt.compareValues(((NotificationItem)b).getTimestamp(), ((NotificationItem)a).getTimestamp());
            case 2:
                // Not swapped, so older exit records come first.
                return ComparisonsKt.compareValues(((ApplicationExitInfo)a).getTimestamp(), ((ApplicationExitInfo)b).getTimestamp());
            case 3:
                String aLabel = ((ShareTarget)a).label;
                // Labels are lowered with Locale.ROOT, so the order is the same in every locale.
                // "apple" sorts before "Banana", where plain String order would put "Banana"
                // first.
                Locale locale = Locale.ROOT;
                String aFolded = aLabel.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(aFolded, "toLowerCase(...)");
                String bFolded = ((ShareTarget)b).label.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(bFolded, "toLowerCase(...)");
                return ComparisonsKt.compareValues(aFolded, bFolded);
            default:
                // Keys are compared b before a, so "z" sorts ahead of "a". compareValues treats
                // null as smallest, so with the swap a null key sorts last.
                return ComparisonsKt.compareValues((String)((Map.Entry)b).getKey(), (String)((Map.Entry)a).getKey());
        }
    }
}
