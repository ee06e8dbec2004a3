package core;

import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.feature.home.HomeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 11: the home screen connects to a country group picked in its country list, as its own
 * country connect does (premium filter, connection lock, the best server of the group).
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
        home.connectToCountryGroup(this.group, this.source);
        return Unit.INSTANCE;
    }
}
