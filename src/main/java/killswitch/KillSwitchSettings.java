package killswitch;

/**
 * The kill switch's settings, stored in kill_switch_prefs as "enabled" and "unexpected_only":
 * whether it is on, and whether only an unexpected drop (not the user's disconnect) engages it.
 */
public final class KillSwitchSettings {
    public static final KillSwitchSettings DEFAULT = new KillSwitchSettings(false, true);

    public final boolean enabled;
    public final boolean unexpectedOnly;

    public KillSwitchSettings(boolean enabled, boolean unexpectedOnly) {
        this.enabled = enabled;
        this.unexpectedOnly = unexpectedOnly;
    }
}
