/*
 * Represents one finished speed test as an immutable value with equality over all seventeen
 * fields, and converts it to the compact JSON form used for storage. toJson writes short keys,
 * leaves out nullable fields that are null, and records the engine version under ev, which the
 * history code checks before keeping a stored per-server best.
 */
package app.speedtest;

import util.AppLog;


import org.json.JSONObject;


public final class SpeedTestResult {
    public final long timestampMs;
    public final long pingMs;
    public final double jitterMs;
    public final double packetLossPct;
    public final double downloadMbps;
    public final double uploadMbps;
    public final boolean ipv6Reachable;
    public final String publicIp;
    public final String isp;
    public final String colo;
    public final String country;
    public final boolean viaVpn;
    public final Long serverId;
    public final String serverName;
    public final String profile;
    public final String streamingCapability;
    public final int engineVersion;

    // Uses engine version 2.
    public SpeedTestResult(long timestampMs, long pingMs, double jitterMs, double packetLossPct, double downloadMbps, double uploadMbps, boolean ipv6Reachable, String publicIp, String isp, String colo, String country, boolean viaVpn, Long serverId, String serverName, String profile, String streamingCapability) {
        // Delegates with engineVersion fixed at 2, the lowest version SpeedTestHistory.save
        // accepts for a stored per-server best.
        this(timestampMs, pingMs, jitterMs, packetLossPct, downloadMbps, uploadMbps, ipv6Reachable, publicIp, isp, colo, country, viaVpn, serverId, serverName, profile, streamingCapability, 2);
    }

    /**
     * Only profile is null-checked and throws on null; every other reference field may be null,
     * and a null serverId is what makes save skip the per-server best.
     */
    public SpeedTestResult(long timestampMs, long pingMs, double jitterMs, double packetLossPct, double downloadMbps, double uploadMbps, boolean ipv6Reachable, String publicIp, String isp, String colo, String country, boolean viaVpn, Long serverId, String serverName, String profile, String streamingCapability, int engineVersion) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(profile, "profile");
        this.timestampMs = timestampMs;
        this.pingMs = pingMs;
        this.jitterMs = jitterMs;
        this.packetLossPct = packetLossPct;
        this.downloadMbps = downloadMbps;
        this.uploadMbps = uploadMbps;
        this.ipv6Reachable = ipv6Reachable;
        this.publicIp = publicIp;
        this.isp = isp;
        this.colo = colo;
        this.country = country;
        this.viaVpn = viaVpn;
        this.serverId = serverId;
        this.serverName = serverName;
        this.profile = profile;
        this.streamingCapability = streamingCapability;
        this.engineVersion = engineVersion;
    }

    public final String getColo() {
        return this.colo;
    }

    /**
     * Compared strictly by save to decide whether a result replaces the stored best for its
     * server.
     */
    public final double getDownloadMbps() {
        return this.downloadMbps;
    }

    /**
     * 2 for results built with the shorter constructor; SpeedTestHistory.save treats a stored best
     * below 2 as absent.
     */
    public final int getEngineVersion() {
        return this.engineVersion;
    }

    public final boolean isIpv6Reachable() {
        return this.ipv6Reachable;
    }

    public final double getJitterMs() {
        return this.jitterMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SpeedTestResult)) {
            return false;
        }
        SpeedTestResult that = (SpeedTestResult) other;
        if (this.timestampMs != that.timestampMs) {
            return false;
        }
        if (this.pingMs != that.pingMs) {
            return false;
        }
        if (Double.compare(this.jitterMs, that.jitterMs) != 0) {
            return false;
        }
        if (Double.compare(this.packetLossPct, that.packetLossPct) != 0) {
            return false;
        }
        if (Double.compare(this.downloadMbps, that.downloadMbps) != 0) {
            return false;
        }
        if (Double.compare(this.uploadMbps, that.uploadMbps) != 0) {
            return false;
        }
        if (this.ipv6Reachable != that.ipv6Reachable) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.publicIp, that.publicIp)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.isp, that.isp)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.colo, that.colo)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.country, that.country)) {
            return false;
        }
        if (this.viaVpn != that.viaVpn) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.serverId, that.serverId)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.serverName, that.serverName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.profile, that.profile)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.streamingCapability, that.streamingCapability)) {
            return false;
        }
        return this.engineVersion == that.engineVersion;
    }

    public final long getPingMs() {
        return this.pingMs;
    }

    public final String getPublicIp() {
        return this.publicIp;
    }

    /**
     * A null value means save writes no per-server best entry.
     */
    public final Long getServerId() {
        return this.serverId;
    }

    @Override
    public final int hashCode() {
        int result = AppLog.hash(Long.hashCode(this.timestampMs) * 31, 31, this.pingMs);
        int result2 = (Double.hashCode(this.jitterMs) + result) * 31;
        int result3 = (Double.hashCode(this.packetLossPct) + result2) * 31;
        int result4 = (Double.hashCode(this.downloadMbps) + result3) * 31;
        int result5 = AppLog.hash((Double.hashCode(this.uploadMbps) + result4) * 31, 31, this.ipv6Reachable);
        String str = this.publicIp;
        int result6 = (result5 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.isp;
        int result7 = (result6 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.colo;
        int result8 = (result7 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.country;
        int result9 = AppLog.hash((result8 + (str4 == null ? 0 : str4.hashCode())) * 31, 31, this.viaVpn);
        Long id = this.serverId;
        int result10 = (result9 + (id == null ? 0 : id.hashCode())) * 31;
        String str5 = this.serverName;
        int result11 = (result10 + (str5 != null ? str5.hashCode() : 0)) * 31;
        int result12 = AppLog.mix(this.profile, result11, 31);
        int result13 = AppLog.mix(this.streamingCapability, result12, 31);
        return Integer.hashCode(this.engineVersion) + result13;
    }

    public final String getServerName() {
        return this.serverName;
    }

    public final String getStreamingCapability() {
        return this.streamingCapability;
    }

    public final double getUploadMbps() {
        return this.uploadMbps;
    }

    /**
     * When false, save also stores the result under baseline_nonvpn.
     */
    public final boolean isViaVpn() {
        return this.viaVpn;
    }

    /**
     * Keys are ts, ping, jitter, loss, down, up, ipv6, ip, isp, colo, cc, vpn, sid, sname,
     * profile, stream and ev; ip, isp, colo, cc, sid and sname appear only when their field is
     * non-null, so a reader must treat them as optional.
     */
    public final JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            // Primitive fields are written unconditionally, so ts through ipv6, vpn and ev are
            // present in every output.
            object.put("ts", this.timestampMs);
            object.put("ping", this.pingMs);
            object.put("jitter", this.jitterMs);
            object.put("loss", this.packetLossPct);
            object.put("down", this.downloadMbps);
            object.put("up", this.uploadMbps);
            object.put("ipv6", this.ipv6Reachable);
            String ip = this.publicIp;
            if (ip != null) {
                object.put("ip", ip);
            }
            String ispName = this.isp;
            if (ispName != null) {
                object.put("isp", ispName);
            }
            String coloCode = this.colo;
            if (coloCode != null) {
                object.put("colo", coloCode);
            }
            String countryCode = this.country;
            if (countryCode != null) {
                object.put("cc", countryCode);
            }
            object.put("vpn", this.viaVpn);
            Long id = this.serverId;
            if (id != null) {
                // sid is written as a plain long, unboxed from serverId.
                object.put("sid", id.longValue());
            }
            String name = this.serverName;
            if (name != null) {
                object.put("sname", name);
            }
            object.put("profile", this.profile);
            // streamingCapability is put even when null; org.json's put with a null value removes
            // the key, so a null capability leaves no stream entry.
            object.put("stream", this.streamingCapability);
            object.put("ev", this.engineVersion);
            return object;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached; it lets the method
            // compile without a return after the catch.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SpeedTestResult(timestampMs=");
        sb.append(this.timestampMs);
        sb.append(", pingMs=");
        sb.append(this.pingMs);
        sb.append(", jitterMs=");
        sb.append(this.jitterMs);
        sb.append(", packetLossPct=");
        sb.append(this.packetLossPct);
        sb.append(", downloadMbps=");
        sb.append(this.downloadMbps);
        sb.append(", uploadMbps=");
        sb.append(this.uploadMbps);
        sb.append(", ipv6Reachable=");
        sb.append(this.ipv6Reachable);
        sb.append(", publicIp=");
        sb.append(this.publicIp);
        sb.append(", isp=");
        sb.append(this.isp);
        sb.append(", colo=");
        sb.append(this.colo);
        sb.append(", country=");
        sb.append(this.country);
        sb.append(", viaVpn=");
        sb.append(this.viaVpn);
        sb.append(", serverId=");
        sb.append(this.serverId);
        sb.append(", serverName=");
        sb.append(this.serverName);
        sb.append(", profile=");
        sb.append(this.profile);
        sb.append(", streamingCapability=");
        sb.append(this.streamingCapability);
        sb.append(", engineVersion=");
        sb.append(this.engineVersion);
        sb.append(")");
        return sb.toString();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check happens at runtime and the original
        // throwable, checked or not, leaves the method as it is.
        throw (T) thrown;
    }
}
