/*
 * Immutable value describing a deleted-account response: a code, an optional message, two optional
 * millisecond values and an optional restore token. isRecoverable tests the code, equals and
 * hashCode cover all five fields, and toString keeps the token value out of its output.
 */
package account2;

import kotlin.collections.SetsKt;

import java.util.Set;


public final class DeletedAccountInfo {
    /**
     * Known deleted-account codes.
     */
    public static final Set ERROR_CODES = SetsKt.setOf(new String[]{"account_recoverable", "account_deleted_contact_support", "email_in_use_by_other_account", "recovery_window_expired"});

    /**
     * Compared as an exact string; only "account_recoverable" makes isRecoverable true.
     */
    public final String code;
    public final String message;
    public final Long retryAfterMs;
    public final Long deadlineMs;
    public final String restoreToken;

    public DeletedAccountInfo(String code,
                              String message,
                              Long retryAfterMs,
                              Long deadlineMs,
                              String restoreToken) {
        this.code = code;
        this.message = message;
        this.retryAfterMs = retryAfterMs;
        this.deadlineMs = deadlineMs;
        this.restoreToken = restoreToken;
    }

    public final Long getRetryAfterMs() {
        return this.retryAfterMs;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Long getDeadlineMs() {
        return this.deadlineMs;
    }


    /**
     * Intrinsics.areEqual is null-safe, so a null code yields false here rather than an exception.
     */
    public final boolean isRecoverable() {
        return kotlin.jvm.internal.Intrinsics.areEqual(this.code, "account_recoverable");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DeletedAccountInfo)) return false;
        DeletedAccountInfo o = (DeletedAccountInfo) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.code, o.code)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.message, o.message)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.retryAfterMs, o.retryAfterMs)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deadlineMs, o.deadlineMs)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.restoreToken, o.restoreToken)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains field hashes with the multiplier 31 in field order. Null optional fields
        // contribute 0, matching the null-safe comparisons in equals.
        int i = this.code.hashCode() * 31;
        String str = this.message;
        int iHashCode = (i + (str == null ? 0 : str.hashCode())) * 31;
        Long l = this.retryAfterMs;
        int hashCode = (iHashCode + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.deadlineMs;
        int hashCode2 = (hashCode + (l2 == null ? 0 : l2.hashCode())) * 31;
        String str2 = this.restoreToken;
        return hashCode2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Reports only whether a restore token is present, so its value never appears in the
        // string. The message and the times are left out as well.
        return "DeletedAccountInfo(code=" + this.code + ", hasRestoreToken=" + (this.restoreToken != null) + ")";
    }
}
