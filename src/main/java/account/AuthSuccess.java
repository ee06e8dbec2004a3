/*
 * Holds a successful auth result: any payload, plus a migrated flag that defaults to false. Two
 * results are equal when the payloads are equal (null equals null) and the flags match.
 */
package account;

import kotlin.jvm.internal.Intrinsics;


/**
 * Result wrapper for authentication operations
 */
public final class AuthSuccess extends AuthResult {
    public final Object data;

    public final boolean migrated;

    public AuthSuccess(Object data) {
        this(data, false);
    }

    public AuthSuccess(Object data, boolean migrated) {
        this.data = data;
        this.migrated = migrated;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AuthSuccess)) {
            return false;
        } else {
            AuthSuccess success = (AuthSuccess) other;
            if (!Intrinsics.areEqual(this.data, success.data)) {
                return false;
            } else {
                return this.migrated == success.migrated;
            }
        }
    }

    /**
     * Computes data·31 + Boolean.hashCode(migrated), with null data counted as 0. Boolean.hashCode
     * gives 1231 for true and 1237 for false, so results that differ only in migrated hash
     * differently.
     */
    @Override
    public final int hashCode() {
        Object data = this.data;
        int dataHash;
        if (data == null) {
            dataHash = 0;
        } else {
            dataHash = data.hashCode();
        }

        dataHash *= 31;
        return Boolean.hashCode(this.migrated) + dataHash;
    }

    @Override
    public final String toString() {
        return "Success(data=" + this.data + ", migrated=" + this.migrated + ")";
    }
}
