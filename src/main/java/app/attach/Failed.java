/*
 * Represents a failed attach by its integer error code, with equality and hashing based on that
 * code alone.
 */
package app.attach;

import util.AppLog;

/**
 * A failed attach, carrying an error code.
 */
public final class Failed implements AttachResult {
    public final int error;

    public Failed(int i) {
        this.error = i;
    }

    public final boolean equals(Object obj) {
        // The same instance, or another Failed with an equal code, counts as equal.
        if (this != obj) {
            if (!(obj instanceof Failed)) {
                return false;
            }
            if (this.error != ((Failed) obj).error) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return Integer.hashCode(this.error);
    }

    public final String toString() {
        return AppLog.wrap(this.error, "Failed(error=", ")");
    }
}
