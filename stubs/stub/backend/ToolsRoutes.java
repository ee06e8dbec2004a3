/*
 * The backend stand-in's routes of the tools part (see BackendServer): the latest release and its
 * APK download, and, for the outside servers that the app names, the speed-test paths (a download
 * of the asked size, an upload it counts, the trace page) and a DNS-over-HTTPS JSON answer; the
 * dark-web monitoring API: a one-time code per e-mail (the monitored account's own address gets its
 * session at once, another one when its mailed code is verified), the session's breach lookup
 * against the breaches published here.
 */
package stub.backend;

import de.blinkt.openvpn.feature.ixrolix.model.Breach;
import de.blinkt.openvpn.feature.ixrolix.model.EmailLeaksResponse;
import de.blinkt.openvpn.feature.ixrolix.model.LeakageData;
import de.blinkt.openvpn.feature.ixrolix.model.OtpRequest;
import de.blinkt.openvpn.feature.ixrolix.model.OtpResponse;
import de.blinkt.openvpn.feature.ixrolix.model.VerifyOtpRequest;
import de.blinkt.openvpn.feature.ixrolix.model.VerifyOtpResponse;
import de.blinkt.openvpn.utils.update.AppReleaseApkDto;
import de.blinkt.openvpn.utils.update.AppReleaseDto;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.BackendServer.Call;

public final class ToolsRoutes {
    /** The most a speed-test download hands out at once; a larger ask is refused with 403. */
    public static volatile long maxDownBytes = 100L * 1024 * 1024;

    static volatile AppReleaseDto release;
    static volatile byte[] apk;

    /** The breaches known to the dark-web service, by the lower-case e-mail addresses they hold. */
    public static final Map<String, List<Breach>> breaches = new ConcurrentHashMap<>();
    /** The one-time code last sent for each lower-case e-mail address (it stands in for the mail). */
    public static final Map<String, String> darkWebCodes = new ConcurrentHashMap<>();
    /** Dark-web session token -> the lower-case e-mail address it may look up. */
    static final Map<String, String> darkWebSessions = new ConcurrentHashMap<>();
    /** The addresses whose session is held, so that their findings are kept watched. */
    static final List<String> monitored = new CopyOnWriteArrayList<>();

    private ToolsRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "app-releases/android/latest", ToolsRoutes::latestRelease);
        server.route("GET", "download/{file}", ToolsRoutes::download);
        server.route("GET", "__down", ToolsRoutes::down);
        server.route("POST", "__up", ToolsRoutes::up);
        server.route("GET", "cdn-cgi/trace", ToolsRoutes::trace);
        server.route("GET", "dns-query", ToolsRoutes::dnsQuery);
        server.route("POST", "otp/request", ToolsRoutes::requestOtp);
        server.route("POST", "otp/verify", ToolsRoutes::verifyOtp);
        server.route("GET", "leaks/email", ToolsRoutes::emailLeaks);
    }

    /** Records a breach of the given addresses, as the dark-web service would learn of it. */
    public static void publishBreach(Breach breach, String... emails) {
        for (String email : emails) {
            breaches.computeIfAbsent(email.trim().toLowerCase(Locale.ROOT), k -> new CopyOnWriteArrayList<>()).add(breach);
        }
    }

    /**
     * A code for the address; when the address is the admin's own, the session starts at once (there
     * is no one else to confirm it), else the code goes out and no session is given.
     */
    static Object requestOtp(Call call) {
        OtpRequest request = call.body(OtpRequest.class);
        if (request == null || request.getEmail() == null || !request.getEmail().contains("@")) {
            throw call.fail(400, "A valid email is required");
        }
        String email = request.getEmail().trim().toLowerCase(Locale.ROOT);
        String admin = request.getAdmin_email() == null ? "" : request.getAdmin_email().trim().toLowerCase(Locale.ROOT);
        if (email.equals(admin)) {
            String token = Store.newId();
            darkWebSessions.put(token, email);
            if (!monitored.contains(email)) {
                monitored.add(email);
            }
            return new OtpResponse(token, "Verified", null);
        }
        darkWebCodes.put(email, String.format(Locale.ROOT, "%06d", new java.security.SecureRandom().nextInt(1_000_000)));
        return new OtpResponse(null, "OTP sent to " + email, null);
    }

    /** The mailed code of an address: right, it starts the address's session and answers its findings. */
    static Object verifyOtp(Call call) {
        VerifyOtpRequest request = call.body(VerifyOtpRequest.class);
        if (request == null || request.getEmail() == null || request.getOtp() == null) {
            throw call.fail(400, "email and otp are required");
        }
        String email = request.getEmail().trim().toLowerCase(Locale.ROOT);
        if (!request.getOtp().trim().equals(darkWebCodes.get(email))) {
            throw call.fail(400, "Invalid or expired code");
        }
        darkWebCodes.remove(email);
        String token = Store.newId();
        darkWebSessions.put(token, email);
        if (!monitored.contains(email)) {
            monitored.add(email);
        }
        return new VerifyOtpResponse(token, findings(email, request.getAdmin_email()), null);
    }

    /** The breaches of the session's address. */
    static Object emailLeaks(Call call) {
        String email = darkWebSessions.get(String.valueOf(call.header("X-Session-Token")).trim());
        if (email == null) {
            throw call.fail(401, "Invalid or expired session");
        }
        return new EmailLeaksResponse(findings(email, call.query("admin_email")), null);
    }

    static LeakageData findings(String email, String admin) {
        List<Breach> found = new ArrayList<>(breaches.getOrDefault(email, Collections.emptyList()));
        return new LeakageData(email, !found.isEmpty(), found.size(), found,
                monitored.contains(email), admin != null && admin.trim().equalsIgnoreCase(email));
    }

    /**
     * Publishes a release whose APK is served at https://app.example/download/&lt;versionCode&gt;.apk;
     * sha256 is the digest the release announces (the APK's own unless a caller passes another).
     */
    public static void publish(int versionCode, String versionName, int minSupported, byte[] apkBytes, String sha256) throws Exception {
        String digest = sha256 != null ? sha256 : hex(MessageDigest.getInstance("SHA-256").digest(apkBytes));
        apk = apkBytes;
        release = new AppReleaseDto(versionCode, versionName, minSupported, "Release " + versionName, null,
                Collections.singletonList(new AppReleaseApkDto("universal",
                        "https://app.example/download/" + versionCode + ".apk", digest, (long) apkBytes.length)));
    }

    static Object latestRelease(Call call) {
        AppReleaseDto current = release;
        if (current == null) {
            throw call.fail(404, "No release published");
        }
        return current;
    }

    static Object download(Call call) {
        AppReleaseDto current = release;
        if (current == null || !call.param("file").equals(current.getVersionCode() + ".apk")) {
            throw call.fail(404, "Not found");
        }
        return apk;
    }

    static Object down(Call call) {
        String asked = call.query("bytes");
        long bytes;
        try {
            bytes = asked == null ? 0 : Long.parseLong(asked);
        } catch (NumberFormatException e) {
            throw call.fail(400, "bytes must be a number");
        }
        if (bytes < 0) {
            throw call.fail(400, "bytes out of range");
        }
        if (bytes > maxDownBytes) {
            throw call.fail(403, "Forbidden");
        }
        return new byte[(int) bytes];
    }

    /** Reads the whole upload and reports how many bytes arrived and how long that took. */
    static Object up(Call call) throws Exception {
        long started = System.nanoTime();
        long count = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = call.exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                count += n;
            }
        }
        double ms = (System.nanoTime() - started) / 1e6;
        call.exchange.getResponseHeaders().set("Server-Timing", "cfSpeedWorker;dur=" + ms);
        call.exchange.getResponseHeaders().set("cf-meta-upload-bytes", Long.toString(count));
        return ("received=" + count + "\n").getBytes(StandardCharsets.UTF_8);
    }

    static Object trace(Call call) {
        String ip = call.exchange.getRemoteAddress().getAddress().getHostAddress();
        String text = "fl=local\nh=speed.cloudflare.com\nip=" + ip + "\nts=" + System.currentTimeMillis() / 1000.0
                + "\nvisit_scheme=https\nuag=" + call.header("User-Agent") + "\ncolo=LOCAL\nsliver=none\nhttp=http/1.1"
                + "\nloc=ZZ\ntls=TLSv1.3\nsni=plaintext\nwarp=off\ngateway=off\n";
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A dns-json answer for A (1) or AAAA (28) records, resolved the way this machine resolves. */
    static Object dnsQuery(Call call) {
        String name = call.query("name");
        if (name == null || name.isEmpty()) {
            throw call.fail(400, "name is required");
        }
        String typeName = call.query("type") == null ? "A" : call.query("type");
        int type = typeName.equals("AAAA") || typeName.equals("28") ? 28 : 1;
        List<Map<String, Object>> answers = new ArrayList<>();
        int status = 0;
        try {
            for (InetAddress address : InetAddress.getAllByName(name)) {
                if ((address.getAddress().length == 4) == (type == 1)) {
                    Map<String, Object> answer = new HashMap<>();
                    answer.put("name", name + ".");
                    answer.put("type", type);
                    answer.put("TTL", 300);
                    answer.put("data", address.getHostAddress());
                    answers.add(answer);
                }
            }
        } catch (UnknownHostException e) {
            status = 3;
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("Status", status);
        reply.put("Question", Collections.singletonList(Map.of("name", name + ".", "type", type)));
        reply.put("Answer", answers);
        return reply;
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
