/*
 * The backend stand-in's routes that the app's start needs (see BackendServer): device
 * registration, remote config, the subscription status, the server list and the best server of a
 * batch. Where the app's Retrofit interface is still missing, the path is the one named here.
 */
package stub.backend;

import de.blinkt.openvpn.auth2.model.DeviceRegisterRequest;
import de.blinkt.openvpn.auth2.model.DeviceRegisterResponse;
import de.blinkt.openvpn.auth2.model.DeviceUserDto;
import de.blinkt.openvpn.auth2.model.SubscriptionStatusDto;
import de.blinkt.openvpn.auth2.model.SubscriptionStatusRequest;
import de.blinkt.openvpn.vpnservice.model.BestInBatchServerV2;
import de.blinkt.openvpn.vpnservice.model.BestInBatchV2Response;
import de.blinkt.openvpn.vpnservice.model.IntelligenceDataV2;
import de.blinkt.openvpn.vpnservice.model.OpenVpnConfigV2;
import de.blinkt.openvpn.vpnservice.model.ServerListItemV2;
import de.blinkt.openvpn.vpnservice.model.WireguardConfigV2;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer.Call;

final class StartRoutes {

    static void register(BackendServer server) {
        server.route("POST", "device/register", StartRoutes::registerDevice);
        server.route("GET", "remote-config", StartRoutes::remoteConfig);
        server.route("POST", "subscription/status", StartRoutes::subscriptionStatus);
        server.route("GET", "servers/v2/list", StartRoutes::serverList);
        server.route("GET", "servers/v2/best-in-batch/{batchId}", StartRoutes::bestInBatch);
        for (String page : PAGES.keySet()) {
            server.route("GET", page, StartRoutes::page);
        }
    }

    /**
     * The terms pages on www.vendor.example that the settings' terms screen and the first start open,
     * and the affiliate page on account.tunnelapp.example that the affiliate promo's tap opens.
     */
    static final Map<String, String> PAGES = Map.of("terms-of-service", "Terms of Service",
            "auto-renew", "Automatic Renewal Policy", "privacy-policy", "Privacy Policy", "affiliate", "Affiliate Program");

    /** A plain page: its title and a line that says what it stands in for. */
    static Object page(Call call) {
        String title = PAGES.get(call.exchange.getRequestURI().getPath().replaceAll("^/|/$", ""));
        return ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>The " + title + " page of the backend stand-in.</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Registers an install once: a repeat keeps its account and takes the new details. */
    static Object registerDevice(Call call) {
        DeviceRegisterRequest request = call.body(DeviceRegisterRequest.class);
        if (request == null || request.getDeviceUserId() == null || request.getDeviceUserId().isBlank()) {
            throw call.fail(400, "deviceUserId is required");
        }
        Store store = call.store;
        Store.Device device = store.devices.computeIfAbsent(request.getDeviceUserId(), id -> {
            Store.User user = new Store.User();
            store.users.put(user.id, user);
            Store.Device created = new Store.Device();
            created.userId = user.id;
            return created;
        });
        device.info = request;
        Store.User user = store.users.get(device.userId);
        return new DeviceRegisterResponse(true, request.getDeviceUserId(),
                new DeviceUserDto(user.id, user.email, request.getDeviceUserId(),
                        user.isPremium(System.currentTimeMillis()), user.premiumUntil()),
                user.email != null);
    }

    static Object remoteConfig(Call call) {
        return call.store.config;
    }

    /** The caller's entitlement: the body's device, else the token's or Device-ID's account. */
    static Object subscriptionStatus(Call call) {
        SubscriptionStatusRequest request = call.body(SubscriptionStatusRequest.class);
        Store.User user = request != null && request.getDeviceId() != null
                ? call.store.userByDevice(request.getDeviceId()) : call.caller();
        if (user == null || !user.isPremium(System.currentTimeMillis())) {
            return new SubscriptionStatusDto(false, null, null, null, null);
        }
        return new SubscriptionStatusDto(true, user.premiumUntil(), "subscription", null, user.premiumSource);
    }

    static Object serverList(Call call) {
        List<ServerListItemV2> active = new ArrayList<>();
        for (ServerListItemV2 server : call.store.servers) {
            if (server.getActive()) {
                active.add(server);
            }
        }
        return active;
    }

    /**
     * The least loaded active server of the batch, leaving out excludeServerId, with the caller's
     * config for its first protocol. A registered device is required; premium-only servers only
     * for a paid account.
     */
    static Object bestInBatch(Call call) throws Exception {
        Store.User user = call.caller();
        if (user == null) {
            throw call.fail(401, "unknown device: register it first");
        }
        String batchId = call.param("batchId");
        String excluded = call.query("excludeServerId");
        boolean paid = user.isPremium(System.currentTimeMillis());
        ServerListItemV2 best = null;
        boolean inBatch = false;
        for (ServerListItemV2 server : call.store.servers) {
            if (!batchId.equals(server.getBatchId()) || !server.getActive()
                    || server.getId().equals(excluded) || server.getName().equals(excluded)) {
                continue;
            }
            inBatch = true;
            if ((paid || !server.getPremiumOnly()) && (best == null || server.getLoadPercentage() < best.getLoadPercentage())) {
                best = server;
            }
        }
        if (best == null) {
            throw inBatch ? call.fail(403, "premium required") : call.fail(404, "no server in batch " + batchId);
        }
        String protocol = best.getProtocols().get(0);
        OpenVpnConfigV2 openvpn = protocol.equals("openvpn") ? new OpenVpnConfigV2(user.id, user.vpnPassword,
                "client\ndev tun\nproto udp\nremote " + best.getHostname() + " 1194\nauth-user-pass\n") : null;
        WireguardConfigV2 wireguard = protocol.equals("wireguard") ? new WireguardConfigV2(
                "[Interface]\nPrivateKey = " + x25519Key(true) + "\nAddress = 10.8.0.2/32\n\n[Peer]\nPublicKey = "
                        + x25519Key(false) + "\nEndpoint = " + best.getHostname() + ":51820\nAllowedIPs = 0.0.0.0/0\n") : null;
        // VMPGuard's config is a Leaf INI: trojan over websocket with TLS to the server's host.
        String vmpguard = protocol.equals("vmpguard") ? "[General]\nloglevel = warn\n[Proxy]\nTrojan-Outbound = trojan, "
                + best.getHostname() + ", 443, password=" + user.vpnPassword + ", ws=true, ws-path=/ws\n" : null;
        String attempt = call.query("attempt");
        String now = Instant.ofEpochMilli(System.currentTimeMillis()).toString();
        BestInBatchServerV2 server = new BestInBatchServerV2(best.getId(), best.getName(), best.getName(),
                best.getCountry(), best.getCountryCode(), best.getCity(), best.getPremiumOnly(), true, false,
                best.getBatchId(), best.getProtocols(), best.getHostname(), best.getIpAddress(), best.getLatitude(),
                best.getLongitude(), best.getMaxCapacity(), openvpn, wireguard, vmpguard, null, null);
        IntelligenceDataV2 intelligence = new IntelligenceDataV2(protocol, false, null,
                attempt == null ? 0 : Integer.parseInt(attempt), null, best.getProtocols(), best.getProtocols(),
                null, null, null, null, null);
        return new BestInBatchV2Response(true, server, intelligence, "2", now);
    }

    /** A new WireGuard key in base64: the raw 32 bytes of an X25519 private or public key. */
    private static String x25519Key(boolean privateKey) throws Exception {
        java.security.KeyPair pair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
        byte[] encoded = privateKey ? pair.getPrivate().getEncoded() : pair.getPublic().getEncoded();
        return Base64.getEncoder().encodeToString(Arrays.copyOfRange(encoded, encoded.length - 32, encoded.length));
    }
}
