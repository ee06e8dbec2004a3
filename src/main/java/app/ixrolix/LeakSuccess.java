/*
 * Success form of LeakState, pairing a token with the fetched LeakageData; both take part in
 * equality, and data may be null.
 */
package app.ixrolix;

import de.blinkt.openvpn.feature.ixrolix.model.LeakageData;
import kotlin.jvm.internal.Intrinsics;


public final class LeakSuccess extends LeakState {

    public final String token;

    public final LeakageData data;

    /**
     * Takes data first and token second, the reverse of the field order.
     */
    public LeakSuccess(LeakageData leakageData, String str) {
        this.token = str;
        this.data = leakageData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LeakSuccess)) {
            return false;
        }
        LeakSuccess leakSuccess = (LeakSuccess) obj;
        if (Intrinsics.areEqual(this.token, leakSuccess.token) && Intrinsics.areEqual(this.data, leakSuccess.data)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int hashCode = this.token.hashCode() * 31;
        LeakageData leakageData = this.data;
        // A null data adds 0; e.g. token "a" (hash 97) with null data gives 97 * 31 = 3007.
        return hashCode + (leakageData == null ? 0 : leakageData.hashCode());
    }

    public final String toString() {
        // Printed under the name Success, not LeakSuccess.
        return "Success(token=" + this.token + ", data=" + this.data + ")";
    }
}
