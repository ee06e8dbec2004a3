package app.support.list;

import app.support5.TicketRow;

import ri.Intrinsics;

/**
 * Wraps a ticket row. Equality follows TicketRow.equals, which decides content sameness in
 * RowDiffCallback.
 */
public final class RowItem implements ListItem {

	public final TicketRow row;

	public RowItem(TicketRow row) {
		Intrinsics.j("row", row);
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
		if (!Intrinsics.areEqual(row, other.row)) {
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
