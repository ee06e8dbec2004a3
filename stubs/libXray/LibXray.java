// Stand-in for libXray's gomobile binding (libXray.LibXray over the native libgojni, which no
// registry serves). It runs no Xray core: it keeps the state that the native core keeps (its
// controllers, DNS, the TUN fd handed in, running or stopped) and answers the calls the app makes
// from it, so that the app's Xray engine code runs and reports its states.
package libXray;

import android.util.Base64;

import org.json.JSONObject;

public final class LibXray {
    private static DialerController dialer;
    private static DialerController listener;
    private static String dnsServer;
    private static long tunFd = -1;
    private static boolean running;

    private LibXray() {
    }

    public static String xrayVersion() {
        return "stand-in";
    }

    public static void registerDialerController(DialerController controller) {
        dialer = controller;
    }

    public static void registerListenerController(DialerController controller) {
        listener = controller;
    }

    public static void initDns(DialerController controller, String server) {
        dnsServer = server;
    }

    public static void resetDns() {
        dnsServer = null;
    }

    public static void setTunFd(int fd) {
        tunFd = fd;
    }

    /** The request of runXrayFromJSON: the data dir and the config, as base64 JSON. */
    public static String newXrayRunFromJSONRequest(String datDir, String configJson) throws Exception {
        JSONObject req = new JSONObject().put("datDir", datDir).put("configJSON", configJson);
        return Base64.encodeToString(req.toString().getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /** Runs when the config is JSON with outbounds, a TUN fd and a dialer are in; answers base64 JSON. */
    public static synchronized String runXrayFromJSON(String base64Request) {
        JSONObject res = new JSONObject();
        try {
            JSONObject req = new JSONObject(new String(Base64.decode(base64Request, Base64.NO_WRAP), "UTF-8"));
            JSONObject config = new JSONObject(req.getString("configJSON"));
            if (!config.has("outbounds")) throw new IllegalArgumentException("config has no outbounds");
            if (tunFd < 0) throw new IllegalStateException("no tun fd");
            if (dialer == null || listener == null || dnsServer == null) throw new IllegalStateException("controllers not registered");
            running = true;
            res.put("success", true);
        } catch (Exception e) {
            running = false;
            try {
                res.put("success", false).put("error", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
        return Base64.encodeToString(res.toString().getBytes(), Base64.NO_WRAP);
    }

    public static synchronized boolean getXrayState() {
        return running;
    }

    public static synchronized String stopXray() {
        running = false;
        tunFd = -1;
        return Base64.encodeToString("{\"success\":true}".getBytes(), Base64.NO_WRAP);
    }
}
