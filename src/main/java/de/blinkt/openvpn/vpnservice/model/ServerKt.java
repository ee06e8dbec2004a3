/*
 * Picks a display city for a Server. displayCity prefers the server's city field and falls back to
 * parsing the server name.
 */
package de.blinkt.openvpn.vpnservice.model;


import java.util.List;


import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * City name for a server: its city when set and not blank, otherwise one
 * taken from its name.
 */
public final class ServerKt {

    public static final String displayCity(final Server server) {
        Intrinsics.checkNotNullParameter(server, "<this>");
        String city = server.getCity();
        if (city != null) {
            if (StringsKt.isBlank(city)) {
                city = null;
            }
            if (city != null) {
                return city;
            }
        }

        // Reached when city is null, empty or only whitespace.
        return extractCityFromServerName(server.getName());
    }

    /**
     * Keeps the trimmed part after '#' (or the whole name without one); if that
     * contains '-', returns its trimmed first part.
     */
    private static final String extractCityFromServerName(final String name) {
        final String stripped = StringsKt.trim(StringsKt.substringAfter(name, '#', name)).toString();
        // For example, "NL #Amsterdam - 3" keeps "Amsterdam - 3" after the '#', splits into
        // "Amsterdam " and " 3", and returns "Amsterdam". "Paris" has no '-' and comes back whole,
        // and a leading '-' gives an empty string.
        final List parts = StringsKt.split(stripped, new String[]{ "-" }, false, 0);
        if (parts.size() > 1) {
            return StringsKt.trim((String) CollectionsKt.first(parts)).toString();
        }
        return stripped;
    }

}
