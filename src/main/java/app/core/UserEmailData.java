/*
 * A pair of a user name and an email, both nullable, compared and hashed field by field.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class UserEmailData {
    public final String userName;
    public final String userEmail;

    public UserEmailData(String userName, String userEmail) {
        this.userName = userName;
        this.userEmail = userEmail;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserEmailData)) return false;
        UserEmailData that = (UserEmailData) other;
        if (!Intrinsics.areEqual(this.userName, that.userName)) return false;
        if (!Intrinsics.areEqual(this.userEmail, that.userEmail)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Nulls hash to 0, so (null, null) gives 0 and ("a", null) gives 97*31 = 3007. Because the
        // name is weighted by 31, swapping the two strings usually changes the hash.
        int result = 0;
        int hash = userName == null ? 0 : userName.hashCode();
        result = hash * 31;
        hash = result + (userEmail == null ? 0 : userEmail.hashCode());
        result = hash;
        return result;
    }

    @Override
    public String toString() {
        // A null field is printed as "null".
        StringBuilder builder = new StringBuilder("UserEmailData(userName=");
        builder.append(userName);
        builder.append(", userEmail=");
        builder.append(userEmail);
        builder.append(")");
        return builder.toString();
    }
}
