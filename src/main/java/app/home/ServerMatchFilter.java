/*
 * Predicate over Server objects. It accepts a server whose country matches the reference server's
 * and whose display city matches the given city (both by zi.t_2.S), provided it has a batch id and
 * its isRestricted result equals expected. Passing true keeps restricted servers; passing false
 * keeps unrestricted ones.
 */
package app.home;

import app.support2.AppUtils;
import app.access.FeatureConfig;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerKt;

public final class ServerMatchFilter implements qi.l_2 {
    public final Server server;
    public final String city;
    public final boolean expected;

    public ServerMatchFilter(Server server, String str, boolean z) {
        this.server = server;
        this.city = str;
        this.expected = z;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z;
        Server server = (Server) obj;
        ri.k_2.j("it", server);
        if (zi.t_2.S(server.getCountryCode(), this.server.getCountryCode()) && zi.t_2.S(ServerKt.displayCity(server), this.city)) {
            String batchId = server.getBatchId();
            // A server with a null batch id, or one flagged by zi.k_2.i0, is rejected before the
            // access policy is consulted.
            if (batchId != null && !zi.k_2.i0(batchId)) {
                String batchId1 = server.getBatchId();
                boolean premiumOnly = server.getPremiumOnly();
                server.getName();
                FeatureConfig featureConfig = FeatureConfig.instance;
                z = AppUtils.getInstance().accessPolicy.isRestricted(batchId1, premiumOnly) == this.expected;
            } else {
                z = false;
            }
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
