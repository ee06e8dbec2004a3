/*
 * Subclassing Gson's TypeToken keeps the full List<? extends ServerListEntry> type, element type
 * included, retrievable at runtime.
 */
package de.blinkt.openvpn.vpnservice.serverlist;

import com.google.gson.reflect.TypeToken;

import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;

import java.util.List;

public final class ServerListStore$ensureHydratedAsync$2$1$type$1 extends TypeToken<List<? extends ServerListEntry>> {}
