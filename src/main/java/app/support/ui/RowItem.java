/*
 * Row entry that wraps one ticket row. Equality, hash and text all delegate to the row, so the
 * content check in RowDiffCallback compares whole rows.
 */
package app.support.ui;

import app.support.TicketRow;

import qi.k_2;

public final class RowItem implements RowEntry {
    public final TicketRow row;

    public RowItem(TicketRow row) {
        k_2.h("row", row);
        this.row = row;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RowItem)) {
            return false;
        } else {
            RowItem item = (RowItem) other;
            return k_2.b(this.row, item.row);
        }
    }

    @Override
    public final int hashCode() {
        return this.row.hashCode();
    }

    @Override
    public final String toString() {
        return "Row(row=" + this.row + ")";
    }
}
