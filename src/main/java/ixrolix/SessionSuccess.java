/*
 * Success outcome of a session request, holding a message; two instances are equal when their
 * messages match, and toString renders Success(message=...).
 */
package ixrolix;

import ci.m_2;

import common.MathUtils;

public final class SessionSuccess extends SessionResult {
    public final String message;

    /**
     * Unlike SessionError, this constructor applies no check to the message.
     */
    public SessionSuccess(String str) {
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SessionSuccess) {
                if (!m_2.b(this.message, ((SessionSuccess) obj).message)) {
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
        return MathUtils.concat("Success(message=", this.message, ")");
    }
}
