/*
 * A view state wrapping one loyalty status response, with value equality based only on that
 * response.
 */
package achievements;

import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyStatusResponse;
import kotlin.jvm.internal.Intrinsics;

public final class Content extends ViewState {
    public final LoyaltyStatusResponse status;

    public Content(LoyaltyStatusResponse loyaltyStatusResponse) {
        this.status = loyaltyStatusResponse;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Content)) {
            return false;
        }
        return Intrinsics.areEqual(this.status, ((Content) obj).status);
    }

    @Override
    public final int hashCode() {
        // The status is assumed non-null here, because hashCode is called on it directly while
        // equals compares through the null-tolerant areEqual.
        return this.status.hashCode();
    }

    @Override
    public final String toString() {
        return "Content(status=" + this.status + ")";
    }
}
