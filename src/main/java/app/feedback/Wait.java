/*
 * Stateless wait step: every Wait equals every other Wait, and its hash and text both reflect a
 * fixed 500 ms delay.
 */
package app.feedback;

import app.premium.ViewHelpers;

public final class Wait extends ViewHelpers {
    public Wait() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Wait) {
            obj.getClass();
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Fixed value, which keeps all Wait instances hashing alike, as equals requires.
        return Long.hashCode(500L);
    }

    @Override
    public final String toString() {
        return "Wait(ms=500)";
    }
}
