/*
 * OTP outcome in which verification completed without manual entry, carrying the resulting token;
 * equality and hash use only that token.
 */
package ixrolix;

import ci.m_2;

import common.MathUtils;

public final class OtpAutoVerified extends OtpResult {
    public final String token;

    public OtpAutoVerified(String str) {
        this.token = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OtpAutoVerified) {
                if (!m_2.b(this.token, ((OtpAutoVerified) obj).token)) {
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
        // hashCode reads the token directly, so it assumes the token is non-null even though the
        // constructor does not check it.
        return this.token.hashCode();
    }

    @Override
    public final String toString() {
        return MathUtils.concat("AutoVerified(token=", this.token, ")");
    }
}
