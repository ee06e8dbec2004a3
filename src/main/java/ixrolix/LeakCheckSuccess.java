/*
 * Successful leak check carrying non-null LeakageData; equality and hashing delegate entirely to
 * LeakageData's own equals and hashCode.
 */
package ixrolix;

import de.blinkt.openvpn.feature.darkweb.model.LeakageData;

import ci.m_2;

public final class LeakCheckSuccess extends LeakCheckResult {
    public final LeakageData data;

    public LeakCheckSuccess(LeakageData leakageData) {
        m_2.i("data", leakageData);
        this.data = leakageData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LeakCheckSuccess) {
                if (!m_2.b(this.data, ((LeakCheckSuccess) obj).data)) {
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
