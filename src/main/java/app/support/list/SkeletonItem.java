/*
 * List item standing for a placeholder row at a given index; RowDiffCallback treats two skeletons
 * with the same index as one item, and equals, hashCode and toString all use only that index.
 */
package app.support.list;

import util.AppLog;

public final class SkeletonItem implements ListItem {
    public final int index;

    public SkeletonItem(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SkeletonItem)) {
            return false;
        }
        SkeletonItem other = (SkeletonItem) obj;
        return index == other.index;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(index);
    }

    @Override
    public String toString() {
        return AppLog.wrap(index, "Skeleton(index=", ")");
    }
}
