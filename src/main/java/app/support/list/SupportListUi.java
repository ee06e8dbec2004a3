/*
 * Immutable snapshot of the support-list screen: the content state, the availability, and flags
 * for refreshing and for the daily limit. ResolveContentCoroutine builds it, and equality covers
 * all four fields.
 */
package app.support.list;

import app.support5.AccessState;

import util.AppLog;


public final class SupportListUi {
    /**
     * May be null: only availability is null-checked in the constructor, and equals and hashCode
     * both handle a null content.
     */
    public final ContentState content;

    public final AccessState availability;
    public final boolean refreshing;
    public final boolean dailyLimitReached;

    public SupportListUi(ContentState content, AccessState availability, boolean refreshing, boolean dailyLimitReached) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(availability, "availability");
        this.content = content;
        this.availability = availability;
        this.refreshing = refreshing;
        this.dailyLimitReached = dailyLimitReached;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SupportListUi)) {
            return false;
        }
        SupportListUi other = (SupportListUi) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(content, other.content)) {
            return false;
        }
        if (availability != other.availability) {
            return false;
        }
        if (refreshing != other.refreshing) {
            return false;
        }
        return dailyLimitReached == other.dailyLimitReached;
    }

    @Override
    public int hashCode() {
        int h1 = (content == null ? 0 : content.hashCode()) * 31;
        int h2 = AppLog.hash((availability.hashCode() + h1) * 31, 31, refreshing);
        return Boolean.hashCode(dailyLimitReached) + h2;
    }

    @Override
    public String toString() {
        return "SupportListUi(content=" + content + ", availability=" + availability + ", refreshing=" + refreshing + ", dailyLimitReached=" + dailyLimitReached + ")";
    }
}
