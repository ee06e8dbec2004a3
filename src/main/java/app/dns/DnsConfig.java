package app.dns;

import di.l_2;
import di.u_2;

import java.util.List;

import ri.k_2;

/**
 * Stored DNS choice. loadConfig always supplies a non-null presetId, which hashCode needs; primary
 * and secondary may be null.
 */
public final class DnsConfig {
    public final DnsMode mode;
    public final String presetId;
    public final String primary;

    public final String secondary;

    public DnsConfig(DnsMode dnsMode, String str, String str2, String str3) {
        k_2.j("mode", dnsMode);
        this.mode = dnsMode;
        this.presetId = str;
        this.primary = str2;
        this.secondary = str3;
    }

    /**
     * Every mode but CUSTOM returns u_2.z. For CUSTOM, primary then secondary go in, each as null
     * when null or when zi.k_2.i0 holds for it.
     */
    public final List resolveServers() {
        if (this.mode == DnsMode.CUSTOM) {
            return l_2.B0(
                    l_2.E0(
                            di.k_2.K(new String[]{
                                    this.primary == null || zi.k_2.i0(this.primary) ? null : this.primary,
                                    this.secondary == null || zi.k_2.i0(this.secondary) ? null : this.secondary
                            })
                    )
            );
        }
        return u_2.z;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DnsConfig)) return false;
        DnsConfig config = (DnsConfig) obj;
        if (this.mode != config.mode) return false;
        if (!k_2.b(this.presetId, config.presetId)) return false;
        if (!k_2.b(this.primary, config.primary)) return false;
        return k_2.b(this.secondary, config.secondary);
    }

    @Override
    public int hashCode() {
        int result = this.mode.hashCode();
        result = result * 31 + this.presetId.hashCode();
        result = result * 31 + (this.primary == null ? 0 : this.primary.hashCode());
        result = result * 31 + (this.secondary == null ? 0 : this.secondary.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DnsConfig(mode=" + this.mode + ", presetId=" + this.presetId
                + ", primary=" + this.primary + ", secondary=" + this.secondary + ")";
    }
}
