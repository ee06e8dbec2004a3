/*
 * Immutable value for one blocked lookup: when it happened in milliseconds, the domain, its
 * category and, optionally, the app it came from. Equality, hashing and toString cover all four
 * fields, so two events match only when every field matches.
 */
package de.blinkt.openvpn.fragments.antivirus;

import kotlin.jvm.internal.Intrinsics;
import util.AppLog;

public final class BlockEvent {
    public final long timestampMs;
    public final String domain;
    public final BlockCategory category;
    /**
     * May be null. equals treats two nulls as equal, and hashCode counts null as 0.
     */
    public final String sourceApp;

    public BlockEvent(long timestampMs, String domain, BlockCategory category, String sourceApp) {
        // Domain and category must be non-null; a null throws here. This is why hashCode can call
        // category.hashCode() without a check.
        Intrinsics.checkNotNullParameter(domain, "domain");
        Intrinsics.checkNotNullParameter(category, "category");
        this.timestampMs = timestampMs;
        this.domain = domain;
        this.category = category;
        this.sourceApp = sourceApp;
    }

    public final long getTimestampMs() {
        return timestampMs;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BlockEvent)) {
            return false;
        }
        BlockEvent other = (BlockEvent) o;
        if (timestampMs != other.timestampMs) {
            return false;
        }
        if (!Intrinsics.areEqual(domain, other.domain)) {
            return false;
        }
        if (category != other.category) {
            return false;
        }
        if (!Intrinsics.areEqual(sourceApp, other.sourceApp)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in declaration order: timestamp, then domain through
        // AppLog.mix, then category, then sourceApp. These are the same fields equals compares.
        int result = Long.hashCode(timestampMs) * 31;
        result = AppLog.mix(domain, result, 31);
        result = (category.hashCode() + result) * 31;
        String sourceApp = this.sourceApp;
        return result + (sourceApp == null ? 0 : sourceApp.hashCode());
    }

    @Override
    public final String toString() {
        return "BlockEvent(timestampMs=" + timestampMs + ", domain=" + domain + ", category=" + category + ", sourceApp=" + sourceApp + ")";
    }
}
