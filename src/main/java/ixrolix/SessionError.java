/*
 * Error outcome of a session request, holding a non-null message; equality and hashing use only
 * that message.
 */
package ixrolix;

import ci.m_2;

import common.MathUtils;

public final class SessionError extends SessionResult {
    public final String message;

    public SessionError(String str) {
        m_2.i("message", str);
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SessionError) {
                if (!m_2.b(this.message, ((SessionError) obj).message)) {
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
        // Relies on message being non-null, which the constructor enforces.
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return MathUtils.concat("Error(message=", this.message, ")");
    }
}
