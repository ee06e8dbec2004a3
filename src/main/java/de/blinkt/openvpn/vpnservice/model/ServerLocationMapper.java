/*
 * Turns a server list into map locations, in input order, keeping only servers with coordinates.
 * Each kept server gets an id prefixed with server_, an upper-cased country code, its coordinates
 * and a label. The label is built from the country, displayCity and, as a last resort, the name.
 */
package de.blinkt.openvpn.vpnservice.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.AppLog;


import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Maps servers to {@link ServerLocation} entries. The label is
 * "{country}-{city}", or just one of them (or the server name) when the
 * other is missing.
 */
public final class ServerLocationMapper {
    public static final ServerLocationMapper INSTANCE = new ServerLocationMapper();

    private ServerLocationMapper() {}

    /**
     * One ServerLocation per Server. Servers without usable coordinates are
     * dropped and logged.
     */
    public final List<ServerLocation> mapServersToLocations(final List<Server> servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        final Iterable serverIterable = (Iterable) servers;
        final List<ServerLocation> result = new ArrayList<>();
        for (final Object element : serverIterable) {
            final Server it = (Server) element;
            final Double lat = it.getLatitude();
            final Double lon = it.getLongitude();
            ServerLocation mapped = null;
            // A server is dropped when either coordinate is null or NaN.
            if (lat == null || lon == null
                    || (Double.isNaN(lat) || Double.isNaN(lon))) {
                Log.w("ServerLocationMapper",
                        "Dropping server without coords: id=" + it.getId()
                        + " objectId=" + it.getObjectId()
                        + " name=" + it.getName());
            } else {
                String label = ServerKt.displayCity(it);
                String countryName = null;
                final String rawCountryName = it.getCountry();
                // A blank country name counts as missing.
                if (rawCountryName != null && !StringsKt.isBlank(rawCountryName)) {
                    countryName = rawCountryName;
                }
                // With city "Berlin": country "Germany" gives "Germany-Berlin", and no country
                // keeps "Berlin". A country with a blank city gives "Germany", and if both are
                // missing the label is the server name.
                if (countryName != null && !StringsKt.isBlank(label)) {
                    label = AppLog.concat(countryName, "-", label);
                } else if (countryName == null) {
                    if (StringsKt.isBlank(label)) {
                        label = it.getName();
                    }
                } else {
                    label = countryName;
                }

                final String id = AppLog.prefix(it.getId(), "server_");
                // Locale.ROOT keeps codes such as "id" from becoming locale-specific letters under
                // a Turkish device locale.
                String countryCode = it.getCountryCode().toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(countryCode, "toUpperCase(...)");
                // The id, code, label, coordinates and the server's id, name and objectId come
                // from the server, and the remaining arguments are fixed.
                mapped = new ServerLocation(
                        id,
                        countryCode,
                        label,
                        lat.doubleValue(),
                        lon.doubleValue(),
                        1,
                        it.getId(),
                        it.getName(),
                        it.getObjectId(), kotlin.collections.SetsKt.emptySet(), kotlin.collections.SetsKt.emptySet(),
                        false, false, null
                );
            }
            // mapped is null only on the drop path above, so dropped servers leave no gap in the
            // list.
            if (mapped != null) {
                result.add(mapped);
            }
        }
        return result;
    }

}
