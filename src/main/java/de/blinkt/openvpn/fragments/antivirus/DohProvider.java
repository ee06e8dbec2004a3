package de.blinkt.openvpn.fragments.antivirus;

/**
 * The DNS-over-HTTPS resolvers the shield can look names up with: a label for the picker and the
 * host of its dns-query endpoint. Stored by name; CLOUDFLARE is the default.
 */
public enum DohProvider {
    CLOUDFLARE("Cloudflare", "cloudflare-dns.com"),
    GOOGLE("Google", "dns.google"),
    QUAD9("Quad9", "dns.quad9.net");

    public final String label;
    public final String primaryHost;

    DohProvider(String label, String primaryHost) {
        this.label = label;
        this.primaryHost = primaryHost;
    }
}
