/*
 * Matches row entries when the list is updated. a compares full contents with equals, and b
 * decides whether two entries are the same item. Row items match on a key, and skeleton
 * placeholders match on equal index. A row compared with a skeleton never matches.
 */
package app.support.ui;

import a6.l2_2;

import androidx.recyclerview.widget.w_2;

import app.support.TicketRow;

import qi.k_2;

public final class RowDiffCallback extends w_2 {

    public static final RowDiffCallback INSTANCE = new RowDiffCallback();

    @Override
    public final boolean a(Object oldItem, Object newItem) {
        return ((RowEntry) oldItem).equals((RowEntry) newItem);
    }

    // Rows are matched by remote id, or by local id while they have none; skeletons by index.
    @Override
    public final boolean b(Object oldItem, Object newItem) {
        RowEntry oldEntry = (RowEntry) oldItem;
        RowEntry newEntry = (RowEntry) newItem;
        if (oldEntry instanceof RowItem && newEntry instanceof RowItem) {
            TicketRow oldRow = ((RowItem) oldEntry).row;
            k_2.h("row", oldRow);
            String oldRemoteId = oldRow.remoteId;
            String oldKey;
            if (oldRemoteId == null) {
                // A row without a remote id gets a key built by l2_2.k from "local:" and its local
                // id. If a row gains a remote id between two lists, its old local-id key is
                // compared with the new remote id, so b can report it as a different item.
                oldKey = l2_2.k("local:", oldRow.localId);
            } else {
                oldKey = oldRemoteId;
            }

            TicketRow newRow = ((RowItem) newEntry).row;
            k_2.h("row", newRow);
            String newRemoteId = newRow.remoteId;
            String newKey;
            if (newRemoteId == null) {
                newKey = l2_2.k("local:", newRow.localId);
            } else {
                newKey = newRemoteId;
            }

            return k_2.b(oldKey, newKey);
        } else {
            // Skeletons match only on equal index, so placeholders at the same position are the
            // same item.
            if (oldEntry instanceof SkeletonItem && newEntry instanceof SkeletonItem) {
                int oldIndex = ((SkeletonItem) oldEntry).index;
                int newIndex = ((SkeletonItem) newEntry).index;
                if (oldIndex == newIndex) {
                    return true;
                }
            }

            return false;
        }
    }
}
