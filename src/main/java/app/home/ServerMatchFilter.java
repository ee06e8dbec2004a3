package app.home;

import app.support2.AppUtils;
import app.access.FeatureConfig;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerKt;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Predicate for servers in the same country and city as the reference server whose restriction
 * status equals the expected value.
 */
public final class ServerMatchFilter implements Function1 {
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
        Intrinsics.checkNotNullParameter(server, "it");
        if (StringsKt.equals(server.getCountryCode(), this.server.getCountryCode(), true) && StringsKt.equals(ServerKt.displayCity(server), this.city, true)) {
            String batchId = server.getBatchId();
            // Servers without a batch id never match, whatever the expected value.
            if (batchId != null && !StringsKt.isBlank(batchId)) {
                String batchId1 = server.getBatchId();
                boolean premiumOnly = server.getPremiumOnly();
                server.getName();
                FeatureConfig featureConfig = FeatureConfig.instance;
                // Comparing against the expected flag lets one filter select either restricted or
                // unrestricted servers.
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
