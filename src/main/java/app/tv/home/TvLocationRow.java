/*
 * Immutable row model for the TV location list, pairing an optional TvLocation with the country
 * name shown for it. Equality and hashing cover both fields.
 */
package app.tv.home;

import app.tv.TvLocation;

import kotlin.jvm.internal.Intrinsics;

/** One list row: an optional location plus its on-screen country name. */
public final class TvLocationRow {

    /**
     * Null is allowed here; TvSortKeySelector gives such rows a null sort key.
     */
    public final TvLocation location;
    public final String countryName;

    public TvLocationRow(TvLocation location, String countryName) {
        // A null countryName throws at construction, so the name is always present afterwards.
        Intrinsics.checkNotNullParameter(countryName, "countryName");
        this.location = location;
        this.countryName = countryName;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TvLocationRow)) {
            return false;
        }
        TvLocationRow tvLocationRow = (TvLocationRow) object;
        if (!Intrinsics.areEqual(this.location, tvLocationRow.location)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.countryName, tvLocationRow.countryName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null location adds 0; for example, a row with no location hashes to countryName's hash
        // alone.
        return this.countryName.hashCode() + (this.location == null ? 0 : this.location.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "TvLocationRow(location=" + this.location + ", countryName=" + this.countryName + ")";
    }
}
