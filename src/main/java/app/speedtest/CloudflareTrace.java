/*
 * Holds the nine string fields of one trace response as a value object: the constructor stores
 * them in declaration order, equals and hashCode compare and mix all nine, and toString prints
 * them with their names. Only ip, loc and asOrganization have getters; the other fields are read
 * directly, since all are public and final.
 */
package app.speedtest;


import util.AppLog;

public final class CloudflareTrace {
    public final String ip;
    public final String loc;
    public final String colo;
    public final String httpVersion;
    public final String sni;
    public final String warp;
    public final String gateway;
    public final String asn;
    public final String asOrganization;

    /**
     * Arguments are stored without checks, so any of the nine may be null; their order matches the
     * field order, and since all are strings a swapped pair still compiles.
     */
    public CloudflareTrace(String ip, String loc, String colo, String httpVersion, String sni, String warp, String gateway, String asn, String asOrganization) {
        this.ip = ip;
        this.loc = loc;
        this.colo = colo;
        this.httpVersion = httpVersion;
        this.sni = sni;
        this.warp = warp;
        this.gateway = gateway;
        this.asn = asn;
        this.asOrganization = asOrganization;
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getLoc() {
        return this.loc;
    }

    public final String getAsOrganization() {
        return this.asOrganization;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CloudflareTrace)) {
            return false;
        }
        CloudflareTrace that = (CloudflareTrace) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.ip, that.ip)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.loc, that.loc)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.colo, that.colo)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.httpVersion, that.httpVersion)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.sni, that.sni)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.warp, that.warp)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.gateway, that.gateway)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.asn, that.asn)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.asOrganization, that.asOrganization)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.ip.hashCode() * 31;
        int result2 = AppLog.mix(this.loc, result, 31);
        int result3 = AppLog.mix(this.colo, result2, 31);
        int result4 = AppLog.mix(this.httpVersion, result3, 31);
        int result5 = AppLog.mix(this.sni, result4, 31);
        int result6 = AppLog.mix(this.warp, result5, 31);
        int result7 = AppLog.mix(this.gateway, result6, 31);
        String str = this.asn;
        int result8 = (result7 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.asOrganization;
        return result8 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CloudflareTrace(ip=");
        sb.append(this.ip);
        sb.append(", loc=");
        sb.append(this.loc);
        sb.append(", colo=");
        sb.append(this.colo);
        sb.append(", httpVersion=");
        sb.append(this.httpVersion);
        sb.append(", sni=");
        sb.append(this.sni);
        sb.append(", warp=");
        sb.append(this.warp);
        sb.append(", gateway=");
        sb.append(this.gateway);
        sb.append(", asn=");
        sb.append(this.asn);
        sb.append(", asOrganization=");
        return AppLog.close(sb, this.asOrganization, ")");
    }
}
