package app.startup;

import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;

/**
 * The switch map of SupportRouter.buildPrefill's switch over SupportOrigin (javac makes one such
 * class for a switch over an enum): each origin's case, 1 to 9 in the enum's declared order.
 */
final class SupportOriginMappings {
    static final int[] $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$SupportOrigin = new int[SupportOrigin.values().length];

    static {
        SupportOrigin[] cases = {SupportOrigin.CONNECTION_FAILURE, SupportOrigin.PURCHASE_FAILURE, SupportOrigin.RESTORE_FAILURE,
                SupportOrigin.LOGIN_FAILURE, SupportOrigin.SERVER_LIST_ERROR, SupportOrigin.AI_ASSISTANT, SupportOrigin.SUPPORT_ENTRY,
                SupportOrigin.HELP_TOPIC, SupportOrigin.UNKNOWN};
        for (int i = 0; i < cases.length; i++) {
            $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$SupportOrigin[cases[i].ordinal()] = i + 1;
        }
    }

    private SupportOriginMappings() {
    }
}
