package app.tv.home;

import util.AppLog;

public final class TvLocation {
    public final String city;
    public final String countryCode;

    public TvLocation(String countryCode, String city) {
        ri.k_2.j("countryCode", countryCode);
        ri.k_2.j("city", city);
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
        return ri.k_2.b(this.countryCode, tvLocation.countryCode) && ri.k_2.b(this.city, tvLocation.city);
    }

    /**
     * Unlike equals, compares both fields through zi.t_2.S and returns false for a null argument.
     */
    public final boolean matches(TvLocation tvLocation) {
        if (tvLocation != null && zi.t_2.S(this.countryCode, tvLocation.countryCode) && zi.t_2.S(this.city, tvLocation.city)) {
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
