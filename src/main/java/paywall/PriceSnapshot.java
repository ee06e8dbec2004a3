/*
 * Stored copy of the paywall prices: the locale they were produced for, the save time in
 * milliseconds, and the list of SnapshotEntry rows. PriceSnapshotStore builds it from JSON and
 * writes it back, and all three fields take part in equality and hashing.
 */
package paywall;

import util.AppLog;

import java.util.ArrayList;


public final class PriceSnapshot {
    public final ArrayList entries;
    public final String localeTag;
    public final long savedAtMs;

    /**
     * Arguments are save time, locale, then entries. The list is kept as given, not copied.
     */
    public PriceSnapshot(long j, String str, ArrayList arrayList) {
        this.localeTag = str;
        this.savedAtMs = j;
        this.entries = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PriceSnapshot)) {
            return false;
        }
        PriceSnapshot priceSnapshot = (PriceSnapshot) obj;
        if (this.localeTag.equals(priceSnapshot.localeTag) && this.savedAtMs == priceSnapshot.savedAtMs && this.entries.equals(priceSnapshot.entries)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.entries.hashCode() + AppLog.hash(this.localeTag.hashCode() * 31, 31, this.savedAtMs);
    }

    @Override
    public final String toString() {
        return AppLog.builder(this.savedAtMs, "Stored(localeTag=", this.localeTag, ", savedAtMs=").append(", entries=").append(this.entries).append(")").toString();
    }
}
