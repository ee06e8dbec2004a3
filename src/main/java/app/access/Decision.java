/*
 * Immutable pair of an on/off flag and the source it came from, compared by value so two decisions
 * with the same flag and source are equal and hash alike.
 */
package app.access;

public final class Decision {

    public final boolean enabled;

    public final DecisionSource source;

    public Decision(boolean enabled, DecisionSource source) {

        this.enabled = enabled;
        this.source = source;
    }

    public final boolean equals(Object other) {

        if (this == other) {

            return true;
        } else {

            if (!(other instanceof Decision)) {

                return false;
            } else {

                Decision decision = (Decision) other;
                if (this.enabled != decision.enabled) {

                    return false;
                } else return this.source == decision.source;
            }
        }
    }

    public final int hashCode() {

        // Hash is 31 times the flag's hash plus the source's hash, so source must be non-null
        // here.
        int result = Boolean.hashCode(this.enabled) * 31;
        return this.source.hashCode() + result;
    }

    public final String toString() {

        return "Decision(enabled=" + this.enabled + ", source=" + this.source + ")";
    }
}
