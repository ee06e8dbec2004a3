/*
 * Success form of IxroLixOutcome carrying the LeakageData of one check, which requestOtp unwraps
 * into ResultWrapper.Success. Equality compares data with a null-tolerant check.
 */
package app.ixrolix;

import de.blinkt.openvpn.feature.ixrolix.model.LeakageData;
import kotlin.jvm.internal.Intrinsics;


public final class SuccessOutcome extends IxroLixOutcome {
    public final LeakageData data;

    public SuccessOutcome(LeakageData leakageData) {
        this.data = leakageData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SuccessOutcome)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, ((SuccessOutcome) obj).data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Success(data=");
        // StringBuilder appends null data as the text null.
        sb.append(this.data);
        sb.append(")");
        return sb.toString();
    }
}
