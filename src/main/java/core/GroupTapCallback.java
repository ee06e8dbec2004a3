package core;

import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.vpnservice.model.Server;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Kind 11: the home screen connects to a country group picked in its country list, through the
 * best server of the group's batch.
 */
public final class GroupTapCallback implements Function1<HomeFragment, Unit> {
    public final CountryGroup group;
    public final String source;
    public final int kind;

    public GroupTapCallback(CountryGroup group, String source, int kind) {
        this.group = group;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(HomeFragment home) {
        Server first = (Server) CollectionsKt.firstOrNull(this.group.getServers());
        if (first == null) {
            home.abortConnect("no server in " + this.group.getCountryName() + " (" + this.source + ")");
            return Unit.INSTANCE;
        }
        home.connectViaBestInBatchV2(null, null, home.currentProtocol(), first.getBatchId(), first.getCountryCode(),
                this.group.getCountryName());
        return Unit.INSTANCE;
    }
}
