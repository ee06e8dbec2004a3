/*
 * Builds two lookup tables, one for each notification enum, that map each constant's ordinal to a
 * case number starting at 1. Each table's size is the enum's constant count at run time. Any slot
 * not filled below keeps the default 0.
 */
package app.recycler;

import de.blinkt.openvpn.models.NotificationIconType;
import de.blinkt.openvpn.models.NotificationSeverity;

// Ordinal lookup tables used by switches over the notification enums.
public abstract class NotificationSwitchMaps {
    public static final int[] $SwitchMap$de$blinkt$openvpn$models$NotificationIconType;
    public static final int[] $SwitchMap$de$blinkt$openvpn$models$NotificationSeverity;

    static {
        // For example, the slot at SECURITY_INCREASE.ordinal() holds 2 and the slot for INFO holds
        // 7. A lookup such as iconTypes[e.ordinal()] returns 0 when no case matches.
        int[] iconTypes = new int[NotificationIconType.values().length];
        // Each assignment has its own try block. If a constant is missing from the enum at run
        // time, it throws NoSuchFieldError, which is caught and leaves that slot 0 instead of
        // stopping the static initializer.
        try {
            iconTypes[NotificationIconType.SECURITY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iconTypes[NotificationIconType.SECURITY_INCREASE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iconTypes[NotificationIconType.SECURITY_DECREASE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iconTypes[NotificationIconType.WARNING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iconTypes[NotificationIconType.VPN_CONNECTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iconTypes[NotificationIconType.VPN_DISCONNECTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            iconTypes[NotificationIconType.INFO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$blinkt$openvpn$models$NotificationIconType = iconTypes;
        int[] severities = new int[NotificationSeverity.values().length];
        try {
            severities[NotificationSeverity.INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            severities[NotificationSeverity.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            severities[NotificationSeverity.WARNING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            severities[NotificationSeverity.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$blinkt$openvpn$models$NotificationSeverity = severities;
    }
}
