package app.support.ui;

import util.AppLog;


import app.support.TicketRow;
import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;


/**
 * Diff rules for support list entries: items are matched by key, contents by full equality.
 */
public final class RowDiffCallback extends DiffUtil.ItemCallback {

    public static final RowDiffCallback INSTANCE = new RowDiffCallback();

    @Override
    public final boolean a(Object oldItem, Object newItem) {
        // Contents count as the same only when the entries are fully equal.
        return ((RowEntry) oldItem).equals((RowEntry) newItem);
    }

    // Rows are matched by remote id, or by local id while they have none; skeletons by index.
    @Override
    public final boolean b(Object oldItem, Object newItem) {
        RowEntry oldEntry = (RowEntry) oldItem;
        RowEntry newEntry = (RowEntry) newItem;
        // Entries of different types never match.
        if (oldEntry instanceof RowItem && newEntry instanceof RowItem) {
            TicketRow oldRow = ((RowItem) oldEntry).row;
            Intrinsics.checkNotNullParameter(oldRow, "row");
            String oldRemoteId = oldRow.remoteId;
            String oldKey;
            // A row without remoteId is keyed by its localId under a "local:" prefix.
            if (oldRemoteId == null) {
                oldKey = AppLog.concat("local:", oldRow.localId);
            } else {
                oldKey = oldRemoteId;
            }

            TicketRow newRow = ((RowItem) newEntry).row;
            Intrinsics.checkNotNullParameter(newRow, "row");
            String newRemoteId = newRow.remoteId;
            String newKey;
            if (newRemoteId == null) {
                newKey = AppLog.concat("local:", newRow.localId);
            } else {
                newKey = newRemoteId;
            }

            return Intrinsics.areEqual(oldKey, newKey);
        } else {
            // Skeletons match only at the same index.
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
