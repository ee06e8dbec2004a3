/*
 * Failed verification result holding a non-null message, compared and hashed by that message
 * alone.
 */
package ixrolix;

import ci.m_2;

import common.MathUtils;

public final class VerifyError extends VerifyResult {
    public final String message;

    public VerifyError(String str) {
        m_2.i("message", str);
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VerifyError) {
                if (!m_2.b(this.message, ((VerifyError) obj).message)) {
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
        // Renders as Error(message=...), the same text used by the other error result types.
        return MathUtils.concat("Error(message=", this.message, ")");
    }
}
