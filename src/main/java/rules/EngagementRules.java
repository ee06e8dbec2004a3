package rules;

import java.util.Locale;

/** The decisions of the engagement alarms: when a notification is due and how its text reads. */
public final class EngagementRules {
    private EngagementRules() {
    }

    /** A weekly recap is sent only for a week with some VPN time. */
    public static boolean hasUsage(long totalMs) {
        return totalMs > 0L;
    }

    /** 3,725,000 ms gives "1h 2m", 65,000 ms gives "1m", and less than a minute "0m". */
    public static String formatDuration(long totalMs) {
        long minutes = Math.max(0L, totalMs) / 60_000L;
        long hours = minutes / 60L;
        return hours > 0L
                ? String.format(Locale.US, "%dh %dm", hours, minutes % 60L)
                : String.format(Locale.US, "%dm", minutes);
    }

    /** The activation nudge goes once, and only to a user who never connected. */
    public static boolean shouldSendActivation(boolean hadConnection, boolean sentBefore) {
        return !hadConnection && !sentBefore;
    }

    /** Due when the user connected once, at least minMs ago, and is not on the VPN now. */
    public static boolean isDay1ReturnDue(long lastConnectMs, long nowMs, long minMs, boolean onVpn) {
        return lastConnectMs > 0L && nowMs - lastConnectMs >= minMs && !onVpn;
    }
}
