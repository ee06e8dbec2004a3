/*
 * Value pair of a user's name and email, either of which may be null, with equality, hashing and
 * toString over both.
 */
package app.shared;

import util.AppLog;

public final class UserEmailData {
    public final String userName;
    public final String userEmail;

    public UserEmailData(String userName, String userEmail) {
        this.userName = userName;
        this.userEmail = userEmail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserEmailData)) {
            return false;
        }
        UserEmailData data = (UserEmailData) other;
        // The comparison is null-safe, so two instances with both fields null are equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.userName, data.userName) || !kotlin.jvm.internal.Intrinsics.areEqual(this.userEmail, data.userEmail)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.userName;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.userEmail;
        // Computes 31 * hash(userName) + hash(userEmail), with null counting as 0. Both null gives
        // 0; name "a" (hash 97) with a null email gives 3007.
        return hashCode + (str2 == null ? 0 : str2.hashCode());
    }

    @Override
    public final String toString() {
        return AppLog.concat("UserEmailData(userName=", this.userName, ", userEmail=", this.userEmail, ")");
    }
}
