/*
 * Wraps a string resource id as a header row. Equality and hashing use only that id, so two
 * headers built from the same resource compare equal.
 */
package app.recycler;

import util.AppLog;

public final class HeaderEntry extends NotificationRow {
    public final int titleRes;

    public HeaderEntry(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HeaderEntry)) {
            return false;
        }
        return this.titleRes == ((HeaderEntry) other).titleRes;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.titleRes);
    }

    @Override
    public final String toString() {
        // The text is built by passing the id to AppLog.wrap.
        return AppLog.wrap(this.titleRes, "Header(titleRes=", ")");
    }
}
