/*
 * Stands for one prompt step of waiting 500 ms and carries no state, so any two instances are
 * equal, hash alike and print the same text.
 */
package app.feedback;

import prompt.PromptStep;

public final class WaitDelay extends PromptStep {

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WaitDelay)) {
            return false;
        }
        ((WaitDelay) o).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(500L);
    }

    @Override
    public final String toString() {
        return "Wait(ms=500)";
    }
}
