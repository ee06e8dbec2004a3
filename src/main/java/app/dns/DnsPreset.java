/*
 * Immutable description of one selectable DNS preset: id, display name, two optional server
 * strings and a short blurb, compared by value across all five fields.
 */
package app.dns;

import kotlin.jvm.internal.Intrinsics;


public final class DnsPreset {
    public final String id;
    public final String name;
    public final String primary;
    public final String secondary;
    public final String blurb;

    /**
     * primary and secondary may be null, as in the automatic and custom entries of DnsPresets;
     * hashCode needs id, name and blurb to be non-null.
     */
    public DnsPreset(String id, String str, String str2, String str3, String str4) {
        this.id = id;
        this.name = str;
        this.primary = str2;
        this.secondary = str3;
        this.blurb = str4;
    }


    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DnsPreset)) return false;
        DnsPreset dnsPreset = (DnsPreset) obj;
        if (!Intrinsics.areEqual(this.id, dnsPreset.id)) return false;
        if (!Intrinsics.areEqual(this.name, dnsPreset.name)) return false;
        if (!Intrinsics.areEqual(this.primary, dnsPreset.primary)) return false;
        if (!Intrinsics.areEqual(this.secondary, dnsPreset.secondary)) return false;
        return Intrinsics.areEqual(this.blurb, dnsPreset.blurb);
    }


    public int hashCode() {
        // Uses the same multiply-by-31 mix as DnsConfig, with null servers counting as 0.
        int result = this.id.hashCode();
        result = result * 31 + this.name.hashCode();
        result = result * 31 + (this.primary == null ? 0 : this.primary.hashCode());
        result = result * 31 + (this.secondary == null ? 0 : this.secondary.hashCode());
        result = result * 31 + this.blurb.hashCode();
        return result;
    }


    public String toString() {
        return "DnsPreset(id=" + this.id + ", name=" + this.name + ", primary=" + this.primary
                + ", secondary=" + this.secondary + ", blurb=" + this.blurb + ")";
    }
}
