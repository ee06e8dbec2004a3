/*
 * Immutable value for one selectable font family: an id, a display name, a preview family and an
 * optional query used to request a downloadable font. Equality and hashing cover all four fields,
 * so two instances with equal values behave the same as map keys or list entries.
 */
package app.shared;

import util.AppLog;

import kotlin.jvm.internal.Intrinsics;

public final class FontFamily {

    public final String id;

    public final String name;

    public final String previewFamily;

    /**
     * May be null. When the chosen family's query is null, FontProvider.requestFont returns at
     * once and fetches nothing.
     */
    public final String googleQuery;

    public FontFamily(String id, String name, String previewFamily, String googleQuery) {
        this.id = id;
        this.name = name;
        this.previewFamily = previewFamily;
        this.googleQuery = googleQuery;
    }

    public final String getGoogleQuery() {
        return this.googleQuery;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FontFamily)) {
            return false;
        }
        FontFamily fontFamily = (FontFamily) other;
        if (!Intrinsics.areEqual(this.id, fontFamily.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, fontFamily.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.previewFamily, fontFamily.previewFamily)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.googleQuery, fontFamily.googleQuery)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // id is dereferenced directly, so hashCode requires a non-null id. A null googleQuery
        // contributes 0. The fields are folded in declaration order with 31 as the multiplier, via
        // AppLog.mix for name and previewFamily.
        int result = this.id.hashCode();
        return (this.googleQuery == null ? 0 : this.googleQuery.hashCode()) + AppLog.mix(this.previewFamily, AppLog.mix(this.name, result * 31, 31), 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FontFamily(");
        sb.append("id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", previewFamily=");
        sb.append(this.previewFamily);
        sb.append(", googleQuery=");
        sb.append(this.googleQuery);
        sb.append(')');
        return sb.toString();
    }
}
