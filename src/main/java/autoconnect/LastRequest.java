/*
 * Value record of one auto-connect request, written by AutoConnectStarter: the reason, whether it
 * started at once, the process importance read then, and SystemClock.uptimeMillis at that moment.
 */
package autoconnect;

/**
 * Last auto-connect request received by {@link AutoConnectStarter}; overwritten
 * by each call.
 */
public final class LastRequest {
	public final AutoConnectReason reason;
	public final boolean wasForeground;
	public final int importance;
	public final long atUptime;

	public LastRequest(
			AutoConnectReason reason, boolean wasForeground, int importance,
			long atUptime) {
		this.reason = reason;
		this.wasForeground = wasForeground;
		this.importance = importance;
		this.atUptime = atUptime;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof LastRequest)) return false;
		LastRequest request = (LastRequest) other;
		// Reasons are compared by reference, which is enough because each enum constant exists
		// once.
		if (this.reason != request.reason) return false;
		if (this.wasForeground != request.wasForeground) return false;
		if (this.importance != request.importance) return false;
		return this.atUptime == request.atUptime;
	}

	@Override
	public int hashCode() {
		int reasonHash = this.reason.hashCode();
		// Folds the fields in declaration order, multiplying by 31 before adding each next hash.
		// Requests equal under equals therefore hash alike.
		return ((reasonHash * 31 + Boolean.hashCode(this.wasForeground)) * 31
				+ this.importance) * 31 + Long.hashCode(this.atUptime);
	}

	@Override
	public String toString() {
		return "LastRequest(reason=" + this.reason + ", wasForeground=" + this.wasForeground + ", importance=" + this.importance + ", atUptime=" + this.atUptime + ")";
	}
}
