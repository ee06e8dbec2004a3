/*
 * Value type for a country code, an optional display name and a city list. It provides
 * field-by-field equality, a matching hash and a readable string form.
 */
package app.serverlist;

import java.util.List;

import util.AppLog;

/**
 * A country and its cities; the country name may be null.
 */
public final class CountryNode {
    public final String countryCode;
    public final String country;
    public final List cities;

    public CountryNode(String countryCode, String country, List cities) {
        // Only countryCode is checked for null; country may be null, and equals and hashCode
        // handle that case.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        this.countryCode = countryCode;
        this.country = country;
        this.cities = cities;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CountryNode)) return false;
        CountryNode that = (CountryNode) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.countryCode, that.countryCode)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.country, that.country)) return false;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.cities, that.cities);
    }

    @Override
    public final int hashCode() {
        // Computes (31 * countryCode hash + country hash) * 31 + cities hash, using 0 for a null
        // country; for example, hashes 1, null and 4 give (31 + 0) * 31 + 4 = 965.
        return this.cities.hashCode() + (((this.country == null ? 0 : this.country.hashCode()) + (this.countryCode.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return AppLog.builder("CountryNode(countryCode=", this.countryCode, ", country=", this.country, ", cities="
        ).append(this.cities).append(")").toString();
    }
}
