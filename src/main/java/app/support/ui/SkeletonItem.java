/*
 * Placeholder row entry identified only by its index. Two skeletons with the same index are equal,
 * which is also the rule RowDiffCallback uses to treat them as the same item.
 */
package app.support.ui;

import a6.l2_2;

public final class SkeletonItem implements RowEntry {

    public final int index;

    public SkeletonItem(int index) {
        this.index = index;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SkeletonItem)) {
            return false;
        } else {
            SkeletonItem item = (SkeletonItem) other;
            return this.index == item.index;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.index);
    }

    @Override
    public final String toString() {
        return l2_2.i(this.index, "Skeleton(index=", ")");
    }
}
