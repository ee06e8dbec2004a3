/*
 * Describes one selectable font family: an id, a display name, a preview family and an optional
 * download query. FontLoader.requestFamily reads googleQuery and returns before any provider
 * lookup when it is null, so only families with a query are fetched. Equality compares all four
 * fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class FontFamily {
    public final String id;
    public final String name;
    public final String previewFamily;
    public final String googleQuery;

    public FontFamily(String id, String name, String previewFamily, String googleQuery) {
        this.id = id;
        this.name = name;
        this.previewFamily = previewFamily;
        this.googleQuery = googleQuery;
    }

    public final String getGoogleQuery() {
        return googleQuery;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FontFamily)) return false;
        FontFamily that = (FontFamily) other;
        if (!Intrinsics.areEqual(this.id, that.id)) return false;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        if (!Intrinsics.areEqual(this.previewFamily, that.previewFamily)) return false;
        if (!Intrinsics.areEqual(this.googleQuery, that.googleQuery)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 0;
        // id, name and previewFamily are dereferenced here, so they must be non-null for hashing
        // even though equals accepts nulls; only googleQuery may be null. For "a", "b", "c", "d":
        // 97*31+98 = 3105, 3105*31+99 = 96354, 96354*31+100 = 2987074.
        int hash = id.hashCode() * 31;
        int hash2 = hash + name.hashCode();
        int hash3 = hash2 * 31;
        int hash4 = hash3 + previewFamily.hashCode();
        int hash5 = hash4 * 31;
        hash5 = hash5 + (googleQuery == null ? 0 : googleQuery.hashCode());
        result = hash5;
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("FontFamily(id=");
        builder.append(this.id);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", previewFamily=");
        builder.append(this.previewFamily);
        builder.append(", googleQuery=");
        builder.append(this.googleQuery);
        builder.append(")");
        return builder.toString();
    }
}
