/*
 * Immutable snapshot of a stored deletion, built by AccountDeletionStore.getPendingDeletion from
 * the preferences file, with value equality over the email and both timestamps.
 */
package account2;

import util.AppLog;


public final class DeletionRecord {
    public final String email;
    public final long deletedAtMs;
    public final long purgeAtMs;

    /**
     * Argument order differs from field order: both times come before the email.
     */
    public DeletionRecord(long deletedAtMs, long purgeAtMs, String email) {
        this.email = email;
        this.deletedAtMs = deletedAtMs;
        this.purgeAtMs = purgeAtMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeletionRecord)) {
            return false;
        }
        DeletionRecord deletionRecord = (DeletionRecord) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.email, deletionRecord.email)) {
            return false;
        }
        return this.deletedAtMs == deletionRecord.deletedAtMs && this.purgeAtMs == deletionRecord.purgeAtMs;
    }

    @Override
    public final int hashCode() {
        // Combines the email hash and deletedAtMs through AppLog.hash, then adds the hash of
        // purgeAtMs.
        int emailHash = AppLog.hash(this.email.hashCode() * 31, 31, this.deletedAtMs);
        return Long.hashCode(this.purgeAtMs) + emailHash;
    }

    @Override
    public final String toString() {
        long deletedAt = this.deletedAtMs;
        StringBuilder builder = AppLog.builder(deletedAt, "Record(email=", this.email, ", deletedAtMs=");
        builder.append(", purgeAtMs=");
        builder.append(this.purgeAtMs);
        builder.append(")");
        return builder.toString();
    }
}
