package leaderboard.ui;

import androidx.fragment.app.u_2;

public abstract class CountryListItem {

    /**
     * Null means all countries; any other subclass throws.
     */
    public final String getCountryCode() {
        if (equals(AllCountriesItem.INSTANCE)) {
            return null;
        }
        if (this instanceof CountryItem) {
            return ((CountryItem) this).bucket.getCode();
        }
        throw new u_2();
    }
}
