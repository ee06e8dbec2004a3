package de.blinkt.openvpn.fragments.antivirus;

/** The verdict of a URL check: safe, a known threat, unknown, unreachable, or plain http. */
public enum UrlStatus {
    SAFE,
    THREAT,
    UNKNOWN,
    UNREACHABLE,
    INSECURE
}
