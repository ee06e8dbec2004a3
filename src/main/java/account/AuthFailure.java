/*
 * Holds a failed auth result: a required kind, plus an optional message and deleted-account
 * details. The two- and three-argument constructors fill in nulls. Equality and hashing cover all
 * three fields, with null handled on each.
 */
package account;

import account2.DeletedAccountInfo;
import kotlin.jvm.internal.Intrinsics;


/**
 * Result wrapper for authentication operations that supports deleted account info
 */
public final class AuthFailure extends AuthResult {
    public final AuthErrorKind type;

    public final String message;

    public final DeletedAccountInfo deleted;

    public AuthFailure(AuthErrorKind type) {
        this(type, null, (DeletedAccountInfo) null);
    }

    public AuthFailure(AuthErrorKind type, String message) {
        this(type, message, (DeletedAccountInfo) null);
    }

    /**
     * Bit 2 of flags drops the message. flags 2 or 3 give a null message; flags 0 or 1 keep it. No
     * other bit has an effect.
     */
    public AuthFailure(AuthErrorKind type, String message, int flags) {
        this(type, ((flags & 2) != 0) ? null : message, (DeletedAccountInfo) null);
    }

    public AuthFailure(AuthErrorKind type, String message, DeletedAccountInfo deleted) {
        // A null type throws here, so type is never null and hashCode can call it without a check.
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.message = message;
        this.deleted = deleted;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AuthFailure)) {
            return false;
        } else {
            AuthFailure failure = (AuthFailure) other;
            if (this.type != failure.type) {
                return false;
            } else if (!Intrinsics.areEqual(this.message, failure.message)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.deleted, failure.deleted);
            }
        }
    }

    /**
     * Computes ((type·31 + message)·31 + deleted), with a null message or null deleted counted as
     * 0. The result stays consistent with equals.
     */
    @Override
    public final int hashCode() {
        int typeHash = this.type.hashCode();
        String message = this.message;
        int deletedHash = 0;
        int messageHash;
        if (message == null) {
            messageHash = 0;
        } else {
            messageHash = message.hashCode();
        }

        typeHash = (typeHash * 31 + messageHash) * 31;
        DeletedAccountInfo deleted = this.deleted;
        if (deleted != null) {
            deletedHash = deleted.hashCode();
        }

        return typeHash + deletedHash;
    }

    @Override
    public final String toString() {
        return "Failure(type=" + this.type + ", message=" + this.message + ", deleted=" + this.deleted + ")";
    }
}
