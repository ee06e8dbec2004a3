package leaderboard.ui;

import kotlin.NoWhenBranchMatchedException;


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
        throw new NoWhenBranchMatchedException();
    }
}
