package sanitize;

import de.blinkt.openvpn.feature.support.api.dto.SupportConnectionState;

/**
 * The branch numbers of SupportManager.buildSupportContext's choice on the connection state, by
 * ordinal: 1 for UNKNOWN (the state is dropped), 2 for DISCONNECTED (FAILED when the ticket came
 * from a connection failure), 0 for the states kept as they are.
 */
public final class StateWhenMappings {
    public static final int[] $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$SupportConnectionState;

    static {
        int[] map = new int[SupportConnectionState.values().length];
        map[SupportConnectionState.UNKNOWN.ordinal()] = 1;
        map[SupportConnectionState.DISCONNECTED.ordinal()] = 2;
        $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$SupportConnectionState = map;
    }

    private StateWhenMappings() {
    }
}
