/*
 * List item wrapping one TicketRow, which must be non-null; equality, hash and text all delegate
 * to that row, so RowDiffCallback sees a content change whenever the row's equals reports one.
 */
package app.support.list;

import app.support5.TicketRow;


public final class RowItem implements ListItem {

	public final TicketRow row;

	public RowItem(TicketRow row) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(row, "row");
		this.row = row;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof RowItem)) {
			return false;
		}
		RowItem other = (RowItem) obj;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(row, other.row)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return row.hashCode();
	}

	@Override
	public String toString() {
		return "Row(row=" + row + ")";
	}
}
