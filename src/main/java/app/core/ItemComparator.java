/*
 * Comparator whose caseIndex picks what is compared: notification timestamps (cases 0 and 1, which
 * are identical), ApplicationExitInfo timestamps (case 2), ShareTarget labels lowercased under
 * Locale.ROOT (case 3), or String map keys (default). Cases 0, 1 and the default pass the second
 * item first, so their order is the reverse of the one cases 2 and 3 produce.
 */
package app.core;

import android.app.ApplicationExitInfo;

import de.blinkt.openvpn.models.NotificationItem;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public final class ItemComparator implements Comparator {
    public final int caseIndex;

    public ItemComparator(int i) {
        this.caseIndex = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (caseIndex) {
            case 0:
                return o7.g_2.f(((NotificationItem) obj2).getTimestamp(), ((NotificationItem) obj).getTimestamp());

            case 1:
                return o7.g_2.f(((NotificationItem) obj2).getTimestamp(), ((NotificationItem) obj).getTimestamp());
            case 2:
                return o7.g_2.f(((ApplicationExitInfo) obj).getTimestamp(), ((ApplicationExitInfo) obj2).getTimestamp());
            case 3:
                // Lowercasing both labels with the root locale makes the comparison ignore case
                // the same way on any device locale.
                String lowerCase = ((ShareTarget) obj).label.toLowerCase(Locale.ROOT);
                qi.k_2.g("toLowerCase(...)", lowerCase);
                String lowerCase2 = ((ShareTarget) obj2).label.toLowerCase(Locale.ROOT);
                qi.k_2.g("toLowerCase(...)", lowerCase2);
                return o7.g_2.f(lowerCase, lowerCase2);
            default:
                // Descending by key
                return o7.g_2.f((String) ((Map.Entry) obj2).getKey(), (String) ((Map.Entry) obj).getKey());
        }
    }
}
