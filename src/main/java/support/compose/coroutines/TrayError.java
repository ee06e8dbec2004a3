/*
 * Composer effect carrying an integer reason code; equality, hash and text all depend on that code
 * alone.
 */
package support.compose.coroutines;

import helpers.MathUtils;

public final class TrayError implements ComposerEffect {
    public final int reason;

    public TrayError(int reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrayError)) {
            return false;
        }
        if (this.reason != ((TrayError) other).reason) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equals the reason's own Integer hash, so equal codes always hash the same.
        return Integer.hashCode(this.reason);
    }

    @Override
    public final String toString() {
        return MathUtils.concatNumber(this.reason, "TrayError(reason=", ")");
    }
}
