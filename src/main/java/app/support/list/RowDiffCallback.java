/*
 * Tells RecyclerView's DiffUtil which list items are the same entry and whether their shown
 * contents changed; contents compare by equals, while identity is decided per item type.
 */
package app.support.list;


import util.AppLog;

import app.support5.TicketRow;
import androidx.recyclerview.widget.DiffUtil;


public final class RowDiffCallback extends DiffUtil.ItemCallback {

    public static final RowDiffCallback INSTANCE = new RowDiffCallback();

    @Override
    public boolean areContentsTheSame(Object oldObject, Object newObject) {
        ListItem oldItem = (ListItem) oldObject;
        ListItem newItem = (ListItem) newObject;

        // For RowItem this depends on TicketRow equality; an item that is not a ListItem throws
        // ClassCastException.
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldObject, Object newObject) {
        boolean result = false;
        ListItem oldItem = (ListItem) oldObject;
        ListItem newItem = (ListItem) newObject;

        // Rows match on the server ticket id, or on the local id while the ticket is unsent.
        if (oldItem instanceof RowItem && newItem instanceof RowItem) {
            TicketRow oldRow = ((RowItem) oldItem).row;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldRow, "row");
            // The key is ticketId when present, otherwise one built by AppLog.concat from "local:"
            // and clientTicketId. When a ticket first gets a server id its key switches between
            // the two forms, so that row is matched as a different item unless both strings agree.
            String oldKey = oldRow.ticketId;
            if (oldKey == null) {
                oldKey = AppLog.concat("local:", oldRow.clientTicketId);
            }
            TicketRow newRow = ((RowItem) newItem).row;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newRow, "row");
            String newKey = newRow.ticketId;
            if (newKey == null) {
                newKey = AppLog.concat("local:", newRow.clientTicketId);
            }
            result = kotlin.jvm.internal.Intrinsics.areEqual(oldKey, newKey);
        } else {
            // Skeletons match by index; any other pairing, including a row against a skeleton, is
            // never the same item.
            if (oldItem instanceof SkeletonItem && newItem instanceof SkeletonItem) {
                result = ((SkeletonItem) oldItem).index == ((SkeletonItem) newItem).index;
            }
        }

        return result;
    }
}
