/*
 * Lookup tables for switching on MessageKind and TicketState: each array is indexed by a
 * constant's ordinal and holds a case number from 1 to 5, or 0 for a constant not listed. Example:
 * the slot for TicketState.RESOLVED holds 2. Both tables are filled once, when the class is
 * initialized.
 */
package app.support.list;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;

import app.support.RowIndicator;

public abstract class SupportEnumMaps {

	public static final int[] $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$MessageKind;
	public static final int[] $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$TicketState;

	static {
		// Sized to the enum's constant count so every ordinal has a slot.
		int[] messageKinds = new int[MessageKind.values().length];
		// Each entry sits in its own try, so a constant missing at run time throws
		// NoSuchFieldError only for that entry, leaving its slot 0 while the rest of the table is
		// still filled.
		try {
			messageKinds[MessageKind.VIDEO.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			messageKinds[MessageKind.VOICE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			messageKinds[MessageKind.IMAGE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			messageKinds[MessageKind.TEXT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			messageKinds[MessageKind.UNKNOWN.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$de$blinkt$openvpn$feature$support$api$dto$MessageKind = messageKinds;
		int[] ticketStates = new int[TicketState.values().length];
		try {
			ticketStates[TicketState.REPLIED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			ticketStates[TicketState.RESOLVED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			ticketStates[TicketState.NO_REPLY_NEEDED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			ticketStates[TicketState.NEW.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			ticketStates[TicketState.UNKNOWN.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$de$blinkt$openvpn$feature$support$api$dto$TicketState = ticketStates;
		// Table for RowIndicator is filled but never stored.
		int[] indicators = new int[RowIndicator.values().length];
		try {
			indicators[2] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			RowIndicator none = RowIndicator.NONE;
			indicators[1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			RowIndicator none = RowIndicator.NONE;
			indicators[0] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
