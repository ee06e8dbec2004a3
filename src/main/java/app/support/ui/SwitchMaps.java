/*
 * Tables that map the ordinals of message kinds and ticket states to case numbers 1 to 5. Each
 * table is sized to its enum's value count and filled in the static initializer. An entry left at
 * 0 means the constant has no case. Every store has its own NoSuchFieldError guard, so a missing
 * constant drops only its own case instead of failing class initialization.
 */
package app.support.ui;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;

import app.support.RowIndicator;

public abstract class SwitchMaps {
    public static final int[] $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$MessageKind;
    public static final int[] $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$TicketState;

    static {
        int[] kinds = new int[MessageKind.values().length];
        try {
            // Entries are keyed by ordinal, so kinds[MessageKind.IMAGE.ordinal()] gives 3 wherever
            // IMAGE sits in the enum.
            kinds[MessageKind.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[MessageKind.VOICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[MessageKind.IMAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[MessageKind.TEXT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[MessageKind.UNKNOWN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$MessageKind = kinds;
        int[] states = new int[TicketState.values().length];
        try {
            // For example, TicketState.NEW maps to 4 and TicketState.UNKNOWN to 5.
            states[TicketState.REPLIED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[TicketState.RESOLVED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            states[TicketState.NO_REPLY_NEEDED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            states[TicketState.NEW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            states[TicketState.UNKNOWN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$TicketState = states;
        int[] indicators = new int[RowIndicator.values().length];
        try {
            indicators[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RowIndicator indicator = RowIndicator.NONE;
            indicators[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            RowIndicator indicator = RowIndicator.NONE;
            indicators[0] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
