/*
 * Search result entry that wraps one CountryGroup, with equality and hash taken from that group
 * alone. Its toString uses the same CountryItem label as the auto-connect list's country entry.
 */
package app.ui.list;

import de.blinkt.openvpn.activities.data.CountryGroup;

import java.util.Objects;

public final class SearchCountryItem extends ListItem {

    public final CountryGroup countryGroup;

    public SearchCountryItem(CountryGroup countryGroup) {
        super();
        this.countryGroup = countryGroup;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchCountryItem)) {
            return false;
        }
        if (!Objects.equals(this.countryGroup, ((SearchCountryItem) obj).countryGroup)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Requires a non-null countryGroup, whereas equals treats two null groups as equal.
        return this.countryGroup.hashCode();
    }

    @Override
    public final String toString() {
        return "CountryItem(countryGroup=" + this.countryGroup + ")";
    }
}
