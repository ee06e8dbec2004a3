/*
 * The backend stand-in's in-memory store (see BackendServer): the accounts, their devices and
 * tokens, the remote config and the server fleet, shared by every route. Parts add the records
 * that their routes keep.
 */
package stub.backend;

import de.blinkt.openvpn.auth2.model.DeviceRegisterRequest;
import de.blinkt.openvpn.vpnservice.model.ServerListItemV2;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Store {

    /** An account: a device's shell account until it signs in, then the signed-in one. */
    public static final class User {
        public final String id = newId();
        public volatile String email;
        public volatile String password;
        /** Paid until then (ms). Only test code sets it: every account answers unpaid otherwise. */
        public volatile Long premiumUntilMs;
        public volatile String premiumSource;
        /** The account's country code on the leaderboard (a backend reads it from the client's address; a test sets it). */
        public volatile String country;
        /** False for a signed-up account until its emailed code is verified. */
        public volatile boolean verified = true;
        /** Deleted then (ms); it may be restored for a while (AccountRoutes). Null while it stands. */
        public volatile Long deletedAtMs;
        public final String createdAt = Instant.now().toString();
        /** The VPN credentials that the server configs carry. */
        public final String vpnPassword = newId();

        public boolean isPremium(long nowMs) {
            Long until = premiumUntilMs;
            return until != null && until > nowMs;
        }

        public String premiumUntil() {
            Long until = premiumUntilMs;
            return until == null ? null : Instant.ofEpochMilli(until).toString();
        }
    }

    /** A registered install, as it was sent, and its account. */
    public static final class Device {
        public volatile DeviceRegisterRequest info;
        public volatile String userId;
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Access token -> user id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Refresh token -> user id. */
    public final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** The one-time code last sent to each email, and when (ms). */
    public final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** Password reset token (the link's) -> user id. */
    public final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    /** Restore token of a deleted account (its login answer's, or its recovery link's) -> user id. */
    public final Map<String, String> restoreTokens = new ConcurrentHashMap<>();

    /** A one-time code that was emailed; it stands in for the mail, so tests and the start read it here. */
    public static final class Code {
        public final String code;
        public final long sentAtMs;

        public Code(String code, long sentAtMs) {
            this.code = code;
            this.sentAtMs = sentAtMs;
        }
    }

    /** Remote config, by the wire names of ShareTextsResponse. */
    public final Map<String, Object> config = new ConcurrentHashMap<>();
    public final List<ServerListItemV2> servers = new CopyOnWriteArrayList<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    public Store() {
        config.put("HOME", "I browse safely with SecureVPN.");
        config.put("REFERRAL", "Get SecureVPN with my code:");
        config.put("homeVariant", "variantA");
        config.put("referral_click_bonus_hours", 24);
        config.put("premiumOnlyServers", false);
        server("de-fra-1", "Germany", "DE", "Frankfurt", 50.11, 8.68, "de-openvpn-free", "openvpn", false, 35.0);
        server("de-fra-2", "Germany", "DE", "Frankfurt", 50.11, 8.68, "de-openvpn-free", "openvpn", false, 60.0);
        server("nl-ams-1", "Netherlands", "NL", "Amsterdam", 52.37, 4.90, "nl-wireguard-free", "wireguard", false, 20.0);
        server("us-nyc-1", "United States", "US", "New York", 40.71, -74.01, "us-openvpn-premium", "openvpn", true, 10.0);
        server("jp-tyo-1", "Japan", "JP", "Tokyo", 35.68, 139.69, "jp-wireguard-premium", "wireguard", true, 45.0);
        server("fr-par-1", "France", "FR", "Paris", 48.86, 2.35, "fr-vmpguard-free", "vmpguard", false, 30.0);
    }

    private void server(String name, String country, String code, String city, double lat, double lon,
                        String batch, String protocol, boolean premiumOnly, double load) {
        servers.add(new ServerListItemV2(newId(), name, name, country, code, city, null, premiumOnly, true,
                Arrays.asList(protocol), name + ".vpn.example", null, lat, lon, batch, null,
                (int) load, load, load < 50 ? "low" : "medium", 100));
    }

    /** A 24-hex-digit id, the form of the app's object ids. */
    public static String newId() {
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b));
        }
        return id.toString();
    }

    public User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User userByEmail(String email) {
        for (User user : users.values()) {
            if (email != null && email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    public User userByDevice(String deviceId) {
        Device device = deviceId == null ? null : devices.get(deviceId);
        return device == null ? null : users.get(device.userId);
    }
}
