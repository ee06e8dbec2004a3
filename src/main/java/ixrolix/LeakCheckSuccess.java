/*
 * Successful leak check carrying non-null LeakageData; equality and hashing delegate entirely to
 * LeakageData's own equals and hashCode.
 */
package ixrolix;

import de.blinkt.openvpn.feature.darkweb.model.LeakageData;
import kotlin.jvm.internal.Intrinsics;


public final class LeakCheckSuccess extends LeakCheckResult {
    public final LeakageData data;

    public LeakCheckSuccess(LeakageData leakageData) {
        Intrinsics.checkNotNullParameter(leakageData, "data");
        this.data = leakageData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LeakCheckSuccess) {
                if (!Intrinsics.areEqual(this.data, ((LeakCheckSuccess) obj).data)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public final String toString() {
        // The data is rendered through LeakageData's own toString.
        return "Success(data=" + this.data + ")";
    }
}
