package stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.blinkt.openvpn.auth2.model.DeviceRegisterRequest;
import de.blinkt.openvpn.auth2.model.DeviceRegisterResponse;
import de.blinkt.openvpn.auth2.model.SubscriptionStatusDto;
import de.blinkt.openvpn.auth2.model.SubscriptionStatusRequest;
import de.blinkt.openvpn.remoteconfig.ShareTextsResponse;
import de.blinkt.openvpn.vpnservice.model.BestInBatchV2Response;
import de.blinkt.openvpn.vpnservice.model.ServerListItemV2;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start's backend calls, over the app's own https URL (https://api.service.example/api/, as
 * NetworkFactory builds it) and TLS stack under Robolectric, read into the app's models.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEndpointsTest {

    private static final String BASE = "https://api.service.example/api/";
    private final Gson gson = new Gson();
    private Store store;
    private OkHttpClient client;

    @Before
    public void startServer() throws Exception {
        store = BackendServer.start().store;
        client = new OkHttpClient();
    }

    @Test
    public void aRegisteredDeviceKeepsOneAccountThatStaysUnpaidUntilPaid() throws Exception {
        DeviceRegisterRequest device = new DeviceRegisterRequest("device-1", "android", "io.securevpn.android", "1.1.0", "15", "Pixel");
        DeviceRegisterResponse first = gson.fromJson(call("POST", "device/register", device, null), DeviceRegisterResponse.class);
        DeviceRegisterResponse again = gson.fromJson(call("POST", "device/register", device, null), DeviceRegisterResponse.class);
        assertTrue(first.getSuccess());
        assertEquals(first.getUser().getId(), again.getUser().getId());
        assertFalse(first.isLinked());
        assertFalse(first.getUser().isPremium());

        SubscriptionStatusDto status = status("device-1");
        assertFalse(status.isPremium());
        assertNull(status.getPremiumUntil());

        // Only test code pays: the account's paid period, then one that has run out.
        Store.User user = store.users.get(first.getUser().getId());
        user.premiumUntilMs = System.currentTimeMillis() + 86_400_000L;
        status = status("device-1");
        assertTrue(status.isPremium());
        assertNotNull(status.getPremiumUntil());
        user.premiumUntilMs = System.currentTimeMillis() - 1;
        assertFalse(status("device-1").isPremium());
        assertFalse(status("never-registered").isPremium());
        assertEquals("400", call("POST", "device/register", new DeviceRegisterRequest(" ", "android", "x", null, null, null), null));
    }

    @Test
    public void theServerListAndRemoteConfigReadIntoTheAppsModels() throws Exception {
        List<ServerListItemV2> servers = gson.fromJson(call("GET", "servers/v2/list", null, null),
                new TypeToken<List<ServerListItemV2>>() {}.getType());
        assertEquals(store.servers.size(), servers.size());
        assertEquals(store.servers.get(0), servers.get(0));

        store.config.put("homeVariant", "variantB");
        ShareTextsResponse config = gson.fromJson(call("GET", "remote-config", null, null), ShareTextsResponse.class);
        assertEquals("variantB", config.getHomeVariant());
    }

    @Test
    public void bestInBatchPicksTheLeastLoadedServerThatTheDeviceMayUse() throws Exception {
        assertEquals("401", call("GET", "servers/v2/best-in-batch/de-openvpn", null, "device-2"));
        call("POST", "device/register", new DeviceRegisterRequest("device-2", "android", "x", null, null, null), null);

        BestInBatchV2Response best = gson.fromJson(call("GET", "servers/v2/best-in-batch/de-openvpn?attempt=0", null, "device-2"), BestInBatchV2Response.class);
        assertEquals("de-fra-1", best.getServer().getServerName());
        assertEquals("openvpn", best.getIntelligenceData().getSelectedProtocol());
        assertTrue(best.getServer().getOpenvpnConfig().getConfig().contains("remote de-fra-1.vpn.example"));
        String excluded = best.getServer().getObjectId();
        best = gson.fromJson(call("GET", "servers/v2/best-in-batch/de-openvpn?attempt=1&excludeServerId=" + excluded, null, "device-2"), BestInBatchV2Response.class);
        assertEquals("de-fra-2", best.getServer().getServerName());
        assertEquals(1, best.getIntelligenceData().getAttemptNumber());

        assertEquals("403", call("GET", "servers/v2/best-in-batch/us-openvpn", null, "device-2"));
        assertEquals("404", call("GET", "servers/v2/best-in-batch/none", null, "device-2"));
    }

    private SubscriptionStatusDto status(String deviceId) throws Exception {
        return gson.fromJson(call("POST", "subscription/status", new SubscriptionStatusRequest(deviceId), null), SubscriptionStatusDto.class);
    }

    /** The answer's body, or its HTTP status when that is not a success. */
    private String call(String method, String path, Object body, String deviceId) throws Exception {
        Request.Builder request = new Request.Builder().url(BASE + path).method(method,
                body == null ? null : RequestBody.create(gson.toJson(body), MediaType.get("application/json")));
        if (deviceId != null) {
            request.header("Device-ID", deviceId);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return response.isSuccessful() ? response.body().string() : String.valueOf(response.code());
        }
    }
}
