/*
 * Lookup table from MessageKind ordinals to case numbers: VIDEO maps to 1, IMAGE maps to 2, and
 * every other kind stays 0, which a switch over the table treats as its default.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;

// Switch map from MessageKind ordinals to the cases used in this package.
public abstract class DnsResolver {
    public static final int[] $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$MessageKind;

    static {
        int[] ordinals = new int[MessageKind.values().length];
        try {
            // The NoSuchFieldError is caught so the table is still built if this constant is
            // missing at run time; that slot then keeps 0.
            ordinals[MessageKind.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MessageKind.IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$MessageKind = ordinals;
    }
}
