/*
 * Content state holding the rows to show plus an optional load failure, null when the load did not
 * fail; equality covers both fields.
 */
package app.support.list;

import java.util.List;


public final class RowsContent implements ContentState {

	public final List rows;

	public final OfflineLoadFailure refreshFailed;

	public RowsContent(List rows, OfflineLoadFailure refreshFailed) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rows, "rows");
		this.rows = rows;
		this.refreshFailed = refreshFailed;
	}

	@Override
	public boolean equals(Object p0) {
		boolean z;
		if (this == p0) {
			z = true;
		} else {
			if (!(p0 instanceof RowsContent)) {
				z = false;
			} else {
				RowsContent other = (RowsContent) p0;
				if (!kotlin.jvm.internal.Intrinsics.areEqual(this.rows, other.rows)) {
					z = false;
				} else {
					z = kotlin.jvm.internal.Intrinsics.areEqual(this.refreshFailed, other.refreshFailed);
				}
			}
		}
		return z;
	}

	@Override
	public int hashCode() {
		int result = this.rows.hashCode() * 31;
		OfflineLoadFailure failure = this.refreshFailed;
		// A null failure adds 0; otherwise it adds Boolean.hashCode of the flag, 1231 for true and
		// 1237 for false, which equals OfflineLoadFailure.hashCode and keeps hash in step with
		// equals.
		return result + (failure == null ? 0 : Boolean.hashCode(failure.offline));
	}

	@Override
	public String toString() {
		return "Rows(rows=" + this.rows + ", refreshFailed=" + this.refreshFailed + ")";
	}
}
