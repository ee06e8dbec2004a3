/*
 * Represents the error case of LoyaltyResult, carrying a required message and an optional numeric
 * code. equals, hashCode and toString are all value based.
 */
package loyalty;


public final class LoyaltyError extends LoyaltyResult {

    public final String message;

    /**
     * code is a nullable Integer, so an error may have no code. hashCode counts a null code as 0.
     */
    public final Integer code;

    public LoyaltyError(String str, Integer num) {
        super();
        // A null message is rejected here, and hashCode relies on that when it calls
        // message.hashCode() directly.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
        this.code = num;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoyaltyError)) {
            return false;
        }
        LoyaltyError loyaltyError = (LoyaltyError) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.message, loyaltyError.message)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.code, loyaltyError.code)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int iHashCode = this.message.hashCode() * 31;
        Integer num = this.code;
        return iHashCode + (num == null ? 0 : num.hashCode());
    }

    public final String toString() {
        // The printed name is "Error", not the class name. Example: Error(message=Not found,
        // code=404).
        return "Error(message=" + this.message + ", code=" + this.code + ")";
    }
}
