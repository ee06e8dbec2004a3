package app.dns;

/**
 * Whether the tunnel uses the network's resolvers (AUTOMATIC) or the chosen servers (CUSTOM).
 * Stored by name.
 */
public enum DnsMode {
    AUTOMATIC,
    CUSTOM
}
