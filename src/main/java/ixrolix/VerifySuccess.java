/*
 * Successful verification carrying a token and optional LeakageData; equality compares both
 * fields, and the hash combines them.
 */
package ixrolix;

import de.blinkt.openvpn.feature.darkweb.model.LeakageData;

import ci.m_2;

public final class VerifySuccess extends VerifyResult {
    public final String token;
    public final LeakageData data;

    /**
     * Parameters come in the order data then token, which is the reverse of the field order.
     */
    public VerifySuccess(LeakageData leakageData, String str) {
        this.token = str;
        this.data = leakageData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VerifySuccess) {
                VerifySuccess verifySuccess = (VerifySuccess) obj;
                return m_2.b(this.token, verifySuccess.token) && m_2.b(this.data, verifySuccess.data);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // hashCode treats the token as non-null and a null data as 0; a token hash of h with null
        // data gives 31*h.
        int hashCode = this.token.hashCode() * 31;
        LeakageData leakageData = this.data;
        return hashCode + (leakageData == null ? 0 : leakageData.hashCode());
    }

    @Override
    public final String toString() {
        return "Success(token=" + this.token + ", data=" + this.data + ")";
    }
}
