/*
 * Auto-connect list entry that wraps one CountryGroup. Equality and hash come only from that
 * group, and toString labels it CountryItem.
 */
package app.ui.list;

import de.blinkt.openvpn.activities.data.CountryGroup;

import java.util.Objects;

public final class CountryListItem extends AutoConnectItem {

    public final CountryGroup countryGroup;

    public CountryListItem(CountryGroup countryGroup) {
        super();
        this.countryGroup = countryGroup;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CountryListItem)) {
            return false;
        }
        if (!Objects.equals(this.countryGroup, ((CountryListItem) obj).countryGroup)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException for a null countryGroup, while equals treats two null groups
        // as equal.
        return this.countryGroup.hashCode();
    }

    @Override
    public final String toString() {
        return "CountryItem(countryGroup=" + this.countryGroup + ")";
    }
}
