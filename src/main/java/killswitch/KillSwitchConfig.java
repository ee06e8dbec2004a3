/*
 * Immutable pair of kill-switch flags with value equality; DEFAULT is built through the mask
 * constructor.
 */
package killswitch;

public final class KillSwitchConfig {
    public static final KillSwitchConfig DEFAULT;
    public final boolean enabled;
    public final boolean blockOnUnexpectedDropOnly;

    static {
        // Mask 3 has bit 0 set, so DEFAULT has enabled false and blockOnUnexpectedDropOnly true;
        // the false argument is ignored.
        DEFAULT = new KillSwitchConfig(3, false);
    }

    // Bit 0 of the mask selects the default for enabled
    public KillSwitchConfig(int defaultsMask, boolean enabled) {
        // This constructor always sets blockOnUnexpectedDropOnly true, and the passed enabled
        // value is kept only when bit 0 is clear: mask 2 with true gives enabled true.
        this((defaultsMask & 1) != 0 ? false : enabled, true);
    }

    public KillSwitchConfig(boolean enabled, boolean blockOnUnexpectedDropOnly) {
        this.enabled = enabled;
        this.blockOnUnexpectedDropOnly = blockOnUnexpectedDropOnly;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KillSwitchConfig)) {
            return false;
        }
        KillSwitchConfig killSwitchConfig = (KillSwitchConfig) obj;
        if (this.enabled != killSwitchConfig.enabled) {
            return false;
        }
        return this.blockOnUnexpectedDropOnly == killSwitchConfig.blockOnUnexpectedDropOnly;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the enabled hash plus the other flag's hash, covering the same two
        // fields equals compares.
        return Boolean.hashCode(this.blockOnUnexpectedDropOnly) + (Boolean.hashCode(this.enabled) * 31);
    }

    @Override
    public final String toString() {
        return "KillSwitchConfig(enabled=" + this.enabled + ", blockOnUnexpectedDropOnly=" + this.blockOnUnexpectedDropOnly + ")";
    }
}
