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

    /** The row's identity in the list: its country code, "" for every country. */
    public final String getKey() {
        String code = getCountryCode();
        return code == null ? "" : code;
    }
}
