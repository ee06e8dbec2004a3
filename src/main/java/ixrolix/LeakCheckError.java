/*
 * Failure outcome of a leak check, holding a non-null message; equality and hash depend only on
 * that message. IxroLixRepository creates it when no session token is stored.
 */
package ixrolix;

import ci.m_2;

import common.MathUtils;

public final class LeakCheckError extends LeakCheckResult {
    public final String message;

    public LeakCheckError(String str) {
        m_2.i("message", str);
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LeakCheckError) {
                if (!m_2.b(this.message, ((LeakCheckError) obj).message)) {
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
        // Renders as Error(message=...), the same text as the other error result types.
        return MathUtils.concat("Error(message=", this.message, ")");
    }
}
