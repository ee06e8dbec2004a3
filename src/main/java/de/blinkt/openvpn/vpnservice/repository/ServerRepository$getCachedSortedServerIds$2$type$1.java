/*
 * Gson's TypeToken subclass that keeps List<? extends String> readable at runtime.
 */
package de.blinkt.openvpn.vpnservice.repository;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ServerRepository$getCachedSortedServerIds$2$type$1 extends TypeToken<List<? extends String>> {}
