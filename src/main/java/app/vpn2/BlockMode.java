package app.vpn2;

/**
 * Split-tunnel mode: off, only the listed apps and addresses use the VPN (INCLUDE), or they
 * bypass it (EXCLUDE). Stored by name.
 */
public enum BlockMode {
    OFF,
    INCLUDE,
    EXCLUDE
}
