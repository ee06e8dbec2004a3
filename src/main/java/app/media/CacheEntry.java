/*
 * Immutable value describing one cached item by its name, size in bytes and last-modified time.
 * Equality, hashing and the readable form are each built from all three fields.
 */
package app.media;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class CacheEntry {
    public final String name;
    public final long bytes;
    public final long lastModified;

    public CacheEntry(long bytes, long lastModified, String name) {
        this.name = name;
        this.bytes = bytes;
        this.lastModified = lastModified;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheEntry)) {
            return false;
        }
        CacheEntry cacheEntry = (CacheEntry) obj;
        // Two entries are equal only when name, size and timestamp all match. The name comparison
        // treats two nulls as equal.
        return Intrinsics.areEqual(this.name, cacheEntry.name) && this.bytes == cacheEntry.bytes && this.lastModified == cacheEntry.lastModified;
    }

    public final int hashCode() {
        // The hash mixes in all three fields that equals compares, so equal entries always produce
        // equal hashes.
        int c = AppLog.hash(this.name.hashCode() * 31, 31, this.bytes);
        long j = this.lastModified;
        return Long.hashCode(j) + c;
    }

    public final String toString() {
        return AppLog.builder(this.bytes, "CacheEntry(name=", this.name, ", bytes=").append(", lastModified=").append(this.lastModified).append(")").toString();
    }
}
