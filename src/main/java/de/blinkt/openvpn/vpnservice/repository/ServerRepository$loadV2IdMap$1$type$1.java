/*
 * Gson's TypeToken subclass that keeps Map<Integer, ? extends String> readable at runtime.
 */
package de.blinkt.openvpn.vpnservice.repository;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class ServerRepository$loadV2IdMap$1$type$1 extends TypeToken<Map<Integer, ? extends String>> {}
