/*
 * Wraps one NotificationItem as a list row whose equality, hash and text all come from that item.
 */
package app.recycler;

import de.blinkt.openvpn.models.NotificationItem;
import kotlin.jvm.internal.Intrinsics;


public final class NotificationEntry extends NotificationRow {
    public final de.blinkt.openvpn.models.NotificationItem item;

    /**
     * The constructor stores the given reference as is, with no copy and no null check.
     */
    public NotificationEntry(NotificationItem notificationItem) {
        this.item = notificationItem;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationEntry)) {
            return false;
        }
        NotificationEntry notificationEntry = (NotificationEntry) other;
        // Intrinsics.areEqual is null-safe, but hashCode below calls item.hashCode() directly, so
        // hashing needs a non-null item.
        if (!Intrinsics.areEqual(this.item, notificationEntry.item)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.item.hashCode();
    }

    @Override
    public final String toString() {
        return "Entry(item=" + this.item + ")";
    }
}
