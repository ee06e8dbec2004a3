/*
 * Asks for another attempt at a given resize step, with equality and hashing based on that step.
 */
package app.attach;

/**
 * Asks for another attempt at the step [next].
 */
public final class Retry {
    public final ResizeStep next;

    public Retry(ResizeStep resizeStep) {
        this.next = resizeStep;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Retry)) {
            return false;
        }
        // Steps are compared by reference with ==, not with equals.
        return this.next == ((Retry) obj).next;
    }

    public final int hashCode() {
        return this.next.hashCode();
    }

    public final String toString() {
        return "Retry(next=" + this.next + ")";
    }
}
