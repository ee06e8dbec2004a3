/*
 * The backend stand-in's routes of the vpn part (see BackendServer): the hosts-format blocklists
 * that the shield fetches from the URL the user saved (app/shield/BlocklistFetcher). A list is
 * published here by name and served as a hosts file, one "0.0.0.0 domain" line each.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.BackendServer.Call;

public final class VpnRoutes {
    /** The blocklists published here: file name (as in blocklists/NAME) -> its domains. */
    public static final Map<String, List<String>> blocklists = new ConcurrentHashMap<>();

    private VpnRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "blocklists/{name}", VpnRoutes::blocklist);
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
}
