/*
 * Holds a location as a country code and a city, both required to be non-null; equals and hashCode
 * compare the two fields exactly, while matches compares them ignoring case.
 */
package app.tv;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class TvLocation {
    public final String city;
    public final String countryCode;

    public TvLocation(String countryCode, String city) {
        // A null argument fails here with an exception before any field is set, so both fields are
        // never null, which hashCode relies on.
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        Intrinsics.checkNotNullParameter(city, "city");
        this.countryCode = countryCode;
        this.city = city;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TvLocation)) {
            return false;
        }
        TvLocation tvLocation = (TvLocation) obj;
        // Exact, case-sensitive comparison of both fields.
        return Intrinsics.areEqual(this.countryCode, tvLocation.countryCode) && Intrinsics.areEqual(this.city, tvLocation.city);
    }

    /**
     * Unlike equals, compares both fields through zi.t_2.S and returns false for a null argument.
     */
    public final boolean matches(TvLocation tvLocation) {
        // The true flag makes each comparison ignore case, so ("DE", "Berlin") matches ("de",
        // "BERLIN") even though equals between them returns false.
        if (tvLocation != null && StringsKt.equals(this.countryCode, tvLocation.countryCode, true) && StringsKt.equals(this.city, tvLocation.city, true)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals: city hash + 31 × countryCode hash.
        return this.city.hashCode() + (this.countryCode.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return AppLog.concat("TvLocation(countryCode=", this.countryCode, ", city=", this.city, ")");
    }
}
