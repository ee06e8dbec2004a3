/*
 * Holds the tray's fixed video caps as constants; all instances are equal and hash alike.
 */
package app.attach;

/**
 * The tray's video caps: at most 120 seconds and at most 25,000,000 bytes.
 */
public final class Limits {
    public static final Limits instance = new Limits();
    public final int maxVideoSeconds = 120;
    public final long maxVideoBytes = 25000000L;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof Limits;
    }

    public final int hashCode() {
        int hashCode = Integer.hashCode(120) * 31;
        // Hashes only the two constants, so every instance gets the same hash, matching equals,
        // which treats any two Limits as equal.
        return Long.hashCode(25000000L) + hashCode;
    }

    public final String toString() {
        return "Limits(maxVideoSeconds=120, maxVideoBytes=25000000)";
    }
}
