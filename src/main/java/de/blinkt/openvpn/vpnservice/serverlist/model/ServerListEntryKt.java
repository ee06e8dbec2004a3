/*
 * Converts server records from the two wire models into ServerListEntry and derives display values
 * from an entry. Both converters drop records whose object id is null or blank, lowercase country
 * codes, keep the city only when it is non-blank, and take the protocol from the first protocols
 * element, falling back to protocolFromBatchId. The display helpers chain fallbacks: displayName
 * tries the server id, then the name, then displayCity, which tries the city and then parses the
 * name. supports and protocolFromBatchId share KNOWN_PROTOCOLS to read protocols coded in a batch
 * id.
 */
package de.blinkt.openvpn.vpnservice.serverlist.model;


import de.blinkt.openvpn.vpnservice.model.BestInBatchServerV2;
import de.blinkt.openvpn.vpnservice.model.ServerListItemV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/**
 * Mapping between the wire format (string-ids, ISO country codes, free-form
 * protocol/city strings) and the internal `ServerListEntry`.
 */
public final class ServerListEntryKt {

    /**
     * Only these three values are accepted when a protocol is read from a batch id; an explicit
     * protocols list is not checked against this set.
     */
    private static final Set<String> KNOWN_PROTOCOLS = SetsKt.setOf(new String[]{"openvpn", "wireguard", "vmpguard"});

    /** Maps a wire-shaped `ServerListItemV2`. Returns `null` if the id is blank. */
    public static final ServerListEntry toServerListEntry(ServerListItemV2 item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "<this>");
        String objectId = item.getId();
        // Blank ids are treated like missing ones, so a whitespace-only id also yields null.
        if (objectId != null && StringsKt.isBlank(objectId)) {
            objectId = null;
        }
        if (objectId == null) {
            return null;
        }
        // Blocked country codes are normalised to upper case.
        List<String> blockedInCountries = item.getBlockedInCountries();
        // A null blocked list becomes EmptyLists.EMPTY, so the entry's list is never null; codes
        // keep their order, for example ["de", "Fr"] becomes ["DE", "FR"].
        List blocked;
        if (blockedInCountries != null) {
            ArrayList<String> upperCodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(blockedInCountries, 10));
            blocked = upperCodes;
            for (String code : blockedInCountries) {
                // Locale.ROOT keeps the case conversion independent of the device language.
                String upper = code.toUpperCase(Locale.ROOT);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(upper, "toUpperCase(...)");
                upperCodes.add(upper);
            }
        } else {
            blocked = CollectionsKt.emptyList();
        }
        // The display name is the server id, else the name, else the city. The protocol is the
        // first protocols element trimmed and lowercased, so [" OpenVPN ", "wireguard"] gives
        // "openvpn". The batch id is used only when the list is null or has no first element.
        return new ServerListEntry(
                objectId,
                item.getServerId(),
                item.getServerId() != null ? item.getServerId() : item.getName() != null
                        ? item.getName() : item.getCity(),
                item.getCountry(),
                item.getCountryCode() != null ? item.getCountryCode().toLowerCase(Locale.ROOT) : null,
                (item.getCity() != null && !StringsKt.isBlank(item.getCity())) ? item.getCity() : null,
                item.getLatitude(),
                item.getLongitude(),
                item.getProtocols() != null && CollectionsKt.firstOrNull(item.getProtocols()) != null
                        ? StringsKt.trim((String) CollectionsKt.firstOrNull(item.getProtocols())).toString().toLowerCase(Locale.ROOT)
                        : protocolFromBatchId(item.getBatchId()),
                item.getBatchId(),
                item.getPremiumOnly(),
                item.getLoadStatus(),
                item.getLoadPercentage(),
                blocked,
                item.getActive()
        );
    }

    /** Maps a wire-shaped `BestInBatchServerV2` (reduced field set). */
    public static final ServerListEntry toServerListEntry(BestInBatchServerV2 bestServer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bestServer, "<this>");
        String objectId = bestServer.getObjectId();
        if (objectId != null) {
            if (StringsKt.isBlank(objectId)) {
                objectId = null;
            }
            if (objectId != null) {
                // Unlike the list-item mapping, the name prefers serverName over serverId. The
                // arguments after premiumOnly are fixed values rather than values taken from the
                // record.
                return new ServerListEntry(
                        objectId,
                        bestServer.getServerId(),
                        bestServer.getServerName() != null
                                ? bestServer.getServerName()
                                : (bestServer.getServerId() != null ? bestServer.getServerId() : bestServer.getCity()),
                        bestServer.getCountry(),
                        bestServer.getCountryCode() != null ? bestServer.getCountryCode().toLowerCase(Locale.ROOT) : null,
                        (bestServer.getCity() != null && !StringsKt.isBlank(bestServer.getCity())) ? bestServer.getCity() : null,
                        bestServer.getLatitude(),
                        bestServer.getLongitude(),
                        bestServer.getProtocols() != null && CollectionsKt.firstOrNull(bestServer.getProtocols()) != null
                                ? StringsKt.trim((String) CollectionsKt.firstOrNull(bestServer.getProtocols())).toString().toLowerCase(Locale.ROOT)
                                : protocolFromBatchId(bestServer.getBatchId()),
                        bestServer.getBatchId(),
                        bestServer.getPremiumOnly(),
                        null,
                        null,
                        java.util.Collections.emptyList(),
                        true
                );
            }
        }
        // A null or blank object id yields null, matching the list-item converter.
        return null;
    }

    /**
     * Non-negative numeric ID derived from the object id's hash code.
     * Returns 0 for the MIN_VALUE edge-case.
     */
    public static final int toLegacyId(ServerListEntry entry) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "<this>");
        int hashCode = entry.getObjectId().hashCode();
        // Math.abs(Integer.MIN_VALUE) is still negative, so that single hash maps to 0. Other
        // hashes keep their magnitude, so -42 gives 42, and two ids whose hashes differ only in
        // sign share a legacy id.
        return hashCode == Integer.MIN_VALUE ? 0 : Math.abs(hashCode);
    }

    /** Trimmed lower-case country code, "us" if missing or blank. */
    public static final String ccLower(ServerListEntry entry) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "<this>");
        String cc = entry.getCountryCode();
        String it;
        // Whitespace is trimmed before lowercasing, so " GB " gives "gb", while null, "" or "  "
        // fall through to the "us" default.
        if (cc != null && (it = StringsKt.trim(cc).toString()) != null) {
            it = it.toLowerCase(Locale.ROOT);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "toLowerCase(...)");
            if (StringsKt.isBlank(it)) {
                it = null;
            }
            if (it != null) {
                return it;
            }
        }
        return "us";
    }

    /** Prefers field `city`, falls back to parsing `name`. */
    public static final String displayCity(ServerListEntry entry) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "<this>");
        String city = entry.getCity();
        if (city != null) {
            // A blank city counts as missing and falls through to parsing the name.
            if (StringsKt.isBlank(city)) {
                city = null;
            }
            if (city != null) {
                return city;
            }
        }
        return parseCityFromName(entry.getName());
    }

    /** Prefers field `server_id`, falls back to name / parsed city. */
    public static final String displayName(ServerListEntry entry) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "<this>");
        String serverId = entry.getServerId();
        if (serverId != null) {
            if (StringsKt.isBlank(serverId)) {
                serverId = null;
            }
            if (serverId != null) {
                return serverId;
            }
        }
        String name = entry.getName();
        // A blank name also falls through to displayCity, which can end at the empty string.
        if (name != null && StringsKt.isBlank(name)) {
            name = null;
        }
        return name == null ? displayCity(entry) : name;
    }

    /**
     * Derives a city from a server name by cutting it at '#' and taking the
     * last '-'-separated part.
     */
    private static final String parseCityFromName(String name) {
        String text = name != null ? StringsKt.trim(name).toString() : null;
        if (text == null) {
            text = "";
        }
        // Null or whitespace-only names return the empty string rather than null, so displayCity
        // never yields null.
        if (text.length() == 0) {
            return "";
        }
        String raw = StringsKt.substringAfter(text, '#', text);
        String stripped = StringsKt.trim(raw).toString();
        // After the '#' cut, "US - New York" splits into two parts and the trimmed last part "New
        // York" is returned; text without '-' is returned whole.
        List parts = StringsKt.split(stripped, new String[]{"-"}, false, 0);
        return parts.size() > 1 ? StringsKt.trim((String) CollectionsKt.last(parts)).toString() : stripped;
    }

    /**
     * Best-effort protocol derivation from the second '-'-separated part of
     * `batch_id`, used when the explicit protocols array is missing.
     */
    public static final String protocolFromBatchId(String batchId) {
        if (batchId == null) {
            return null;
        }
        // Index 1 is the second part, so "eu-WireGuard-07" gives "wireguard"; a batch id without
        // '-' has no second part and yields null.
        String text = (String) CollectionsKt.getOrNull(StringsKt.split(batchId, new String[]{"-"}, false, 0), 1);
        String candidate = text != null ? StringsKt.trim(text).toString() : null;
        if (candidate == null) {
            return null;
        }
        candidate = candidate.toLowerCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(candidate, "toLowerCase(...)");
        // Values outside KNOWN_PROTOCOLS, such as "udp", become null, so callers only ever receive
        // one of the three known names or null.
        return KNOWN_PROTOCOLS.contains(candidate) ? candidate : null;
    }

    public static final String statusString(ServerListEntry entry) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "<this>");
        return entry.getActive() ? "active" : "inactive";
    }

    /**
     * Compares without regard to case or surrounding whitespace, first against the stored protocol
     * and then against the protocol coded in the batch id. For example, an entry stored as
     * "openvpn" with batch id "x-wireguard" supports both "openvpn" and "WireGuard".
     */
    public static final boolean supports(ServerListEntry entry, String protocolWire) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(protocolWire, "protocolWire");
        String lower = StringsKt.trim(protocolWire).toString().toLowerCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
        String protocol = entry.getProtocol();
        if (protocol != null) {
            String p = StringsKt.trim(protocol).toString();
            if (p != null) {
                p = p.toLowerCase(Locale.ROOT);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(p, "toLowerCase(...)");
                if (p.equals(lower)) {
                    return true;
                }
            }
        }
        // This fallback can only match the three known protocols, so any other protocolWire
        // succeeds only through the stored protocol.
        return kotlin.jvm.internal.Intrinsics.areEqual(protocolFromBatchId(entry.getBatchId()), lower);
    }

    /** The legacy Server form of an entry, as the repository's callers (map, lists, connect) use it. */
    public static final de.blinkt.openvpn.vpnservice.model.Server toServer(ServerListEntry entry) {
        String protocol = entry.getProtocol();
        String batchId = entry.getBatchId();
        return new de.blinkt.openvpn.vpnservice.model.Server(toLegacyId(entry), entry.getObjectId(),
                entry.getName() != null ? entry.getName() : displayName(entry), null, null,
                entry.getActive() ? "Active" : "Inactive", ccLower(entry), entry.getCountry(), null, entry.getCity(),
                entry.getPremiumOnly(), entry.getLoadPercentage(), entry.getLoadStatus(), entry.getBlockedInCountries(),
                batchId, entry.getLatitude(), entry.getLongitude(),
                protocol == null ? CollectionsKt.emptyList() : CollectionsKt.listOf(protocol),
                protocol == null || batchId == null ? null : java.util.Collections.singletonMap(protocol, batchId),
                1, 0L, 0);
    }

    /** The locations to show for a protocol: its servers, one per country and city, in store order. */
    public static final ArrayList<de.blinkt.openvpn.vpnservice.model.Server> displayServers(List<ServerListEntry> entries, String protocolWire) {
        ArrayList<de.blinkt.openvpn.vpnservice.model.Server> servers = new ArrayList<>();
        java.util.Set<String> locations = new java.util.HashSet<>();
        for (ServerListEntry entry : entries) {
            if (supports(entry, protocolWire) && locations.add(ccLower(entry) + "|" + displayCity(entry))) {
                servers.add(toServer(entry));
            }
        }
        return servers;
    }
}
