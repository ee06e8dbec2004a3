package androidx.recyclerview.widget;

import java.util.Comparator;
import java.util.Map;

import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.models.NotificationItem;

/**
 * The app's comparators, chosen by kind: 16 to 19 order country groups by name, 22 city entries
 * by their key, 23 names ignoring case, 9 notifications newest first.
 */
public final class ListOrderComparator implements Comparator<Object> {
    public final int kind;

    public ListOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 22:
                return ((String) ((Map.Entry<?, ?>) a).getKey()).compareTo((String) ((Map.Entry<?, ?>) b).getKey());
            case 23:
                return String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
            case 9:
                // Notifications newest first.
                return Long.compare(((NotificationItem) b).getTimestamp(), ((NotificationItem) a).getTimestamp());
            case 16:
            case 17:
            case 18:
            case 19:
                return ((CountryGroup) a).getCountryName().compareTo(((CountryGroup) b).getCountryName());
            default:
                // The other kinds (tickets, notifications, leaderboard rows) belong to screens
                // that are still left out.
                throw new IllegalStateException("ListOrderComparator kind " + this.kind);
        }
    }
}
