/*
 * Immutable pairing of a city name with its server list, compared and hashed by both fields.
 */
package app.serverlist;

import java.util.List;


/**
 * A city and its servers.
 */
public final class CityNode {
    public final String city;
    public final List servers;

    public CityNode(String city, List servers) {
        // Only city is checked for null here.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(city, "city");
        this.city = city;
        this.servers = servers;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CityNode)) return false;
        CityNode that = (CityNode) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.city, that.city)) return false;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.servers, that.servers);
    }

    @Override
    public final int hashCode() {
        // Computes 31 * city hash + servers hash, consistent with equals; for example, city hash 2
        // and servers hash 5 give 67.
        return this.servers.hashCode() + (this.city.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CityNode(city=" + this.city + ", servers=" + this.servers + ")";
    }
}
