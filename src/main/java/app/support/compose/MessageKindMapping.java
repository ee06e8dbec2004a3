/*
 * Lookup table from a MessageKind ordinal to a branch number: 1 for VOICE, 2 for VIDEO, and 0 for
 * every other kind. A NoSuchFieldError while filling an entry is caught, so the table is still
 * built.
 */
package app.support.compose;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;

public abstract class MessageKindMapping {

    public static final int[] $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$MessageKind;

    static {
        int[] mapping = new int[MessageKind.values().length];
        try {
            mapping[MessageKind.VOICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MessageKind.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$MessageKind = mapping;
    }

}
