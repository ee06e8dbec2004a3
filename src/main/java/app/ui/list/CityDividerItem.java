/*
 * Immutable row model for a city divider inside a country in the country list. It carries the
 * city's servers, its server count, whether it is expanded, the connection state and two premium
 * flags. Value equality compares every field, so two dividers built from the same data are equal,
 * and a change in any one field makes them unequal. toString lists every field by name.
 */
package app.ui.list;

import util.AppLog;



import java.util.List;
import java.util.Objects;

public final class CityDividerItem extends CountryRowItem {

    public final String cityName;

    public final String countryCode;

    public final String countryName;

    public final ConnectionState connectionState;

    public final boolean isExpanded;

    public final boolean isPremium;

    public final boolean isPremiumLocked;

    /**
     * Stored as given; nothing here checks that it matches the size of servers.
     */
    public final int serverCountInCity;

    /**
     * Raw list of the city's servers. equals compares it by List equality, element by element, so
     * a new list with equal elements still matches.
     */
    public final List servers;

    public CityDividerItem(String countryCode, String countryName, String cityName, List servers, int serverCountInCity, boolean isExpanded, ConnectionState connectionState, boolean isPremiumLocked, boolean isPremium) {
        super();
        this.countryCode = countryCode;

        this.countryName = countryName;

        this.cityName = cityName;

        this.servers = servers;

        this.serverCountInCity = serverCountInCity;

        this.isExpanded = isExpanded;

        this.connectionState = connectionState;

        this.isPremiumLocked = isPremiumLocked;

        this.isPremium = isPremium;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CityDividerItem)) {
            return false;
        }
        CityDividerItem cityDividerItem = (CityDividerItem) obj;

        // Objects.equals lets two null strings compare equal instead of throwing.
        if (!Objects.equals(this.countryCode, cityDividerItem.countryCode)) {
            return false;
        }

        if (!Objects.equals(this.countryName, cityDividerItem.countryName)) {
            return false;
        }

        if (!Objects.equals(this.cityName, cityDividerItem.cityName)) {
            return false;
        }

        if (!Objects.equals(this.servers, cityDividerItem.servers)) {
            return false;
        }

        if (this.serverCountInCity != cityDividerItem.serverCountInCity) {
            return false;
        }

        if (this.isExpanded != cityDividerItem.isExpanded) {
            return false;
        }

        // connectionState is compared by identity, not with equals.
        if (this.connectionState != cityDividerItem.connectionState) {
            return false;
        }

        if (this.isPremiumLocked != cityDividerItem.isPremiumLocked) {
            return false;
        }

        if (this.isPremium != cityDividerItem.isPremium) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same fields that equals uses into one hash with the AppLog helpers and a
        // factor of 31. countryCode and connectionState are dereferenced directly, so a null in
        // either throws NullPointerException here, even though equals accepts nulls.
        return Boolean.hashCode(this.isPremium) + AppLog.hash((this.connectionState.hashCode() + AppLog.hash(AppLog.mix(this.serverCountInCity, AppLog.hash(AppLog.mix(this.cityName, AppLog.mix(this.countryName, this.countryCode.hashCode() * 31, 31), 31), 31, this.servers), 31), 31, this.isExpanded)) * 31, 31, this.isPremiumLocked);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CityDivider(countryCode=");

        sb.append(this.countryCode);
        sb.append(", countryName=");
        sb.append(this.countryName);
        sb.append(", cityName=");
        sb.append(this.cityName);
        sb.append(", servers=");
        sb.append(this.servers);
        sb.append(", serverCountInCity=");
        sb.append(this.serverCountInCity);
        sb.append(", isExpanded=");
        sb.append(this.isExpanded);
        sb.append(", connectionState=");
        sb.append(this.connectionState);
        sb.append(", isPremiumLocked=");
        sb.append(this.isPremiumLocked);
        sb.append(", isPremium=");
        return AppLog.close(sb, this.isPremium, ")");
    }
}
