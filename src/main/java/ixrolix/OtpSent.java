/*
 * Result of a sent OTP: a required message plus a session token that may be null; equality
 * compares both fields.
 */
package ixrolix;

import ci.m_2;

import common.MathUtils;

public final class OtpSent extends OtpResult {
    public final String message;
    public final String sessionToken;

    public OtpSent(String str, String str2) {
        m_2.i("message", str);
        this.message = str;
        this.sessionToken = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OtpSent) {
                OtpSent otpSent = (OtpSent) obj;
                if (m_2.b(this.message, otpSent.message) && m_2.b(this.sessionToken, otpSent.sessionToken)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier combination: for a message hash of 1 and a null token, the result
        // is 31 + 0 = 31.
        int hashCode = this.message.hashCode() * 31;
        String str = this.sessionToken;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return MathUtils.concat("OtpSent(message=", this.message, ", sessionToken=", this.sessionToken, ")");
    }
}
