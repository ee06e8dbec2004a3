package vpnstate;

/** The VPN state helper that the support router calls for the error it passes on. */
public final class VpnStateHelper {

    private VpnStateHelper() {
    }

    /** The error on one line, trimmed; null when there is none or it is blank. */
    public static String normalizeError(String error) {
        if (error == null) return null;
        String line = error.replaceAll("\\s+", " ").trim();
        return line.isEmpty() ? null : line;
    }
}
