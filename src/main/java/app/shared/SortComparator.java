package app.shared;

import android.app.ApplicationExitInfo;

import app.engagement.EngagementNotifier;
import de.blinkt.openvpn.models.NotificationItem;
import ri.Intrinsics;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

/**
 * Comparator chosen by kind; cases differ in element type and sort direction.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                // Arguments are swapped, so notifications sort by timestamp in descending order.
                return EngagementNotifier.compareNullable(((NotificationItem)b).getTimestamp(), ((NotificationItem)a).getTimestamp());
            case 1:
                return EngagementNotifier.compareNullable(((NotificationItem)b).getTimestamp(), ((NotificationItem)a).getTimestamp());
            case 2:
                // Exit records sort by timestamp in ascending order.
                return EngagementNotifier.compareNullable(((ApplicationExitInfo)a).getTimestamp(), ((ApplicationExitInfo)b).getTimestamp());
            case 3:
                // Case-insensitive by label using Locale.ROOT; labels must not be null.
                String aLabel = ((ShareTarget)a).label;
                Locale locale = Locale.ROOT;
                String aFolded = aLabel.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue("toLowerCase(...)", aFolded);
                String bFolded = ((ShareTarget)b).label.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue("toLowerCase(...)", bFolded);
                return EngagementNotifier.compareNullable(aFolded, bFolded);
            default:
                // Arguments are swapped, so map entries sort by String key in descending order.
                return EngagementNotifier.compareNullable((String)((Map.Entry)b).getKey(), (String)((Map.Entry)a).getKey());
        }
    }
}
