/*
 * Failed OTP request holding a non-null message; two errors are equal when their messages match,
 * and the hash is the message's own hash.
 */
package ixrolix;

import ci.m_2;

import common.MathUtils;

public final class OtpError extends OtpResult {
    public final String message;

    public OtpError(String str) {
        m_2.i("message", str);
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OtpError) {
                if (!m_2.b(this.message, ((OtpError) obj).message)) {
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
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        // The output does not name the OTP type, only Error(message=...).
        return MathUtils.concat("Error(message=", this.message, ")");
    }
}
