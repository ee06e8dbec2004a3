/*
 * The backend stand-in's routes of the vpn part (see BackendServer): the hosts-format blocklists
 * that the shield fetches from the URL the user saved (app/shield/BlocklistFetcher). A list is
 * published here by name and served as a hosts file, one "0.0.0.0 domain" line each; and where a
 * caller's address lies (ip/geolocation, which the server list sorts by): a small table of address
 * prefixes and their places, filled by a test, stands in for the geolocation database.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.blinkt.openvpn.vpnservice.model.IpGeolocation;

import stub.backend.BackendServer.Call;

public final class VpnRoutes {
    /** The blocklists published here: file name (as in blocklists/NAME) -> its domains. */
    public static final Map<String, List<String>> blocklists = new ConcurrentHashMap<>();

    /** Address prefix (as "127.") -> the place of the addresses that start with it; its ip is not read. */
    public static final Map<String, IpGeolocation> places = new ConcurrentHashMap<>();

    private VpnRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "blocklists/{name}", VpnRoutes::blocklist);
        server.route("GET", "ip/geolocation", VpnRoutes::ipGeolocation);
    }

    static Object blocklist(Call call) {
        List<String> domains = blocklists.get(call.param("name"));
        if (domains == null) {
            throw call.fail(404, "no blocklist " + call.param("name"));
        }
        StringBuilder hosts = new StringBuilder("# ").append(call.param("name")).append('\n');
        for (String domain : domains) {
            hosts.append("0.0.0.0 ").append(domain).append('\n');
        }
        return hosts.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The place of the caller's address, by the longest prefix of the table that it starts with; 404 for none. */
    static Object ipGeolocation(Call call) {
        String ip = call.exchange.getRemoteAddress().getAddress().getHostAddress();
        String best = null;
        for (String prefix : places.keySet()) {
            if (ip.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best == null) {
            throw call.fail(404, "no place known for " + ip);
        }
        IpGeolocation p = places.get(best);
        return new IpGeolocation(ip, p.getHostname(), p.getCity(), p.getRegion(), p.getCountry(), p.getLoc(), p.getOrg(), p.getPostal(), p.getTimezone());
    }
}
