/*
 * A PromptDecision that carries the SkipReason for skipping, with equality, hashing and string
 * form all based on that reason.
 */
package app.feedback;

import prompt.PromptStep;

public final class SkipOutcome extends PromptStep {
    public final SkipReason reason;

    public SkipOutcome(SkipReason skipReason) {
        this.reason = skipReason;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SkipOutcome)) {
            return false;
        }
        SkipOutcome skipOutcome = (SkipOutcome)object;
        // Reasons are compared by reference, so two outcomes are equal only when they hold the
        // same SkipReason object.
        return this.reason == skipOutcome.reason;
    }

    public final int hashCode() {
        return this.reason.hashCode();
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Skip(reason=");
        stringBuilder.append(this.reason);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
