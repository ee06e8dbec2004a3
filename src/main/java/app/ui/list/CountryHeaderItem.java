/*
 * Immutable row model for a country header in the country list. It holds the country group,
 * whether it is expanded, the server, city and total-server counts, an average load bucket, the
 * connection state and two premium flags. equals compares all nine fields and hashCode mixes the
 * same fields, so the header stops matching as soon as any count or flag changes.
 */
package app.ui.list;

import util.AppLog;



import de.blinkt.openvpn.activities.data.CountryGroup;

import java.util.Objects;

public final class CountryHeaderItem extends CountryRowItem {

    /**
     * May be null. hashCode maps a null bucket to 0, and equals compares it by identity.
     */
    public final LoadBucket avgLoadBucket;

    public final int cityCount;

    public final CountryGroup country;

    public final ConnectionState connectionState;

    public final boolean isExpanded;

    public final boolean isPremium;

    public final boolean isPremiumLocked;

    public final int serverCount;

    /**
     * Kept apart from serverCount; the constructor stores both as given and checks no relation
     * between them.
     */
    public final int totalServers;

    public CountryHeaderItem(CountryGroup country, boolean isExpanded, int serverCount, int cityCount, int totalServers, LoadBucket avgLoadBucket, ConnectionState connectionState, boolean isPremiumLocked, boolean isPremium) {

        this.country = country;

        this.isExpanded = isExpanded;

        this.serverCount = serverCount;

        this.cityCount = cityCount;

        this.totalServers = totalServers;

        this.avgLoadBucket = avgLoadBucket;

        this.connectionState = connectionState;

        this.isPremiumLocked = isPremiumLocked;

        this.isPremium = isPremium;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CountryHeaderItem)) {
            return false;
        }
        CountryHeaderItem countryHeaderItem = (CountryHeaderItem) obj;

        if (!Objects.equals(this.country, countryHeaderItem.country)) {
            return false;
        }

        if (this.isExpanded != countryHeaderItem.isExpanded) {
            return false;
        }

        if (this.serverCount != countryHeaderItem.serverCount) {
            return false;
        }

        if (this.cityCount != countryHeaderItem.cityCount) {
            return false;
        }

        if (this.totalServers != countryHeaderItem.totalServers) {
            return false;
        }

        // The load bucket and connection state are compared by identity, so distinct instances
        // with equal content would not match.
        if (this.avgLoadBucket != countryHeaderItem.avgLoadBucket) {
            return false;
        }

        if (this.connectionState != countryHeaderItem.connectionState) {
            return false;
        }

        if (this.isPremiumLocked != countryHeaderItem.isPremiumLocked) {
            return false;
        }

        if (this.isPremium != countryHeaderItem.isPremium) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts the hash from country and isExpanded. country.hashCode() is called directly, so a
        // null country throws here although equals allows it.
        int hashBoolean = AppLog.hash(this.country.hashCode() * 31, 31, this.isExpanded);

        // Then folds in serverCount, cityCount and totalServers in that order, each step with the
        // factor 31.
        int hashInt = AppLog.mix(this.totalServers, AppLog.mix(this.cityCount, AppLog.mix(this.serverCount, hashBoolean, 31), 31), 31);

        LoadBucket loadBucket = this.avgLoadBucket;

        // Adds the load bucket (0 when null), the connection state, isPremiumLocked and isPremium.
        // connectionState must be non-null or this line throws.
        return Boolean.hashCode(this.isPremium) + AppLog.hash((this.connectionState.hashCode() + (((loadBucket == null ? 0 : loadBucket.hashCode()) + hashInt) * 31)) * 31, 31, this.isPremiumLocked);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CountryHeader(country=");

        sb.append(this.country);
        sb.append(", isExpanded=");

        sb.append(this.isExpanded);
        sb.append(", serverCount=");

        // One helper call writes serverCount, cityCount and the totalServers label, so the next
        // append only supplies the value.
        AppLog.append(sb, this.serverCount, ", cityCount=", this.cityCount, ", totalServers=");

        sb.append(this.totalServers);
        sb.append(", avgLoadBucket=");

        sb.append(this.avgLoadBucket);
        sb.append(", connectionState=");

        sb.append(this.connectionState);
        sb.append(", isPremiumLocked=");

        sb.append(this.isPremiumLocked);
        sb.append(", isPremium=");
        return AppLog.close(sb, this.isPremium, ")");
    }
}
