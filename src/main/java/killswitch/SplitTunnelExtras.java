/*
 * Holds the comma-joined split-tunnel app list and whether those apps are excluded, with value
 * equality over both fields.
 */
package killswitch;


/** The split-tunnel app extras to hand the lockdown service. */
public final class SplitTunnelExtras {
    public final String apps;
    public final boolean appsDisallowed;

    public SplitTunnelExtras(String apps, boolean appsDisallowed) {
        this.apps = apps;
        this.appsDisallowed = appsDisallowed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof SplitTunnelExtras)) {
                return false;
            }
            SplitTunnelExtras that = (SplitTunnelExtras) other;
            // Two null lists compare equal.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.apps, that.apps)) {
                return false;
            }
            if (this.appsDisallowed != that.appsDisallowed) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.apps;
        // The apps hash is 31 times the string's hash, or 0 when null, and the flag hash is added
        // to it; for example, a null list with true gives 0 + 1231 = 1231.
        return Boolean.hashCode(this.appsDisallowed) + ((str == null ? 0 : str.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "Extras(apps=" + this.apps + ", appsDisallowed=" + this.appsDisallowed + ")";
    }
}
