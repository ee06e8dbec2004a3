package de.blinkt.openvpn.fragments.antivirus;

/**
 * Why the shield blocked a domain: a blocklist category, or MANUAL for the user's own list.
 * Each category is switched on or off by name.
 */
public enum BlockCategory {
    MALWARE("Malware"),
    TRACKERS("Trackers"),
    CRYPTOJACKING("Cryptojacking"),
    ADULT("Adult content"),
    MANUAL("Blocked by you");

    /** The name a verdict shows for the category. */
    public final String displayName;

    BlockCategory(String displayName) {
        this.displayName = displayName;
    }
}
