/*
 * Holds one DNS choice as a mode, a preset id and two optional server strings, and turns it into
 * the list of servers to apply. Only CUSTOM mode yields servers, and equality covers all four
 * fields.
 */
package app.dns;


import java.util.List;
import kotlin.Triple;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class DnsConfig {
    public final DnsMode mode;
    public final String presetId;
    public final String primary;

    public final String secondary;

    /**
     * Only mode is null-checked; the preset id and either server may be null.
     */
    public DnsConfig(DnsMode dnsMode, String str, String str2, String str3) {
        Intrinsics.checkNotNullParameter(dnsMode, "mode");
        this.mode = dnsMode;
        this.presetId = str;
        this.primary = str2;
        this.secondary = str3;
    }

    /**
     * Returns an empty list for any mode but CUSTOM. Null or blank entries are dropped, and the
     * set pass removes a duplicate while keeping order: primary "x" with secondary "x" gives
     * ["x"], and primary "" with secondary "y" gives ["y"].
     */
    public final List<String> resolveServers() {
        if (this.mode == DnsMode.CUSTOM) {
            return CollectionsKt.toList(CollectionsKt.toMutableSet(ArraysKt.filterNotNull(new String[]{
                                    this.primary == null || StringsKt.isBlank(this.primary) ? null : this.primary,
                                    this.secondary == null || StringsKt.isBlank(this.secondary) ? null : this.secondary
                            })));
        }
        return CollectionsKt.emptyList();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DnsConfig)) return false;
        DnsConfig config = (DnsConfig) obj;
        if (this.mode != config.mode) return false;
        if (!Intrinsics.areEqual(this.presetId, config.presetId)) return false;
        if (!Intrinsics.areEqual(this.primary, config.primary)) return false;
        return Intrinsics.areEqual(this.secondary, config.secondary);
    }

    @Override
    public int hashCode() {
        // Mixes the fields with the multiply-by-31 scheme, null servers counting as 0, so configs
        // that are equal under equals hash alike.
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
