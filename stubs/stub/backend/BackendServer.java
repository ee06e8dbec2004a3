/*
 * Stand-in for the app's backend (the .example hosts of its URLs, api.service.example first): one
 * small HTTPS server on this machine that does the real work in memory. It is not the real service.
 *
 * How the app reaches it: start() binds port 443 on a free loopback address (127.x.y.z), writes a
 * hosts file that maps every name in HOSTS to that address, and a trust store that holds the
 * server's own certificate (made by keytool at the first start). The JVM reads them through
 * -Djdk.net.hosts.file and -Djavax.net.ssl.trustStore, set in pom.xml's surefire argLine, so the
 * app's unchanged https URLs land here. The tests and the start (src/test/java/start/Start.java)
 * call start() themselves.
 *
 * Adding an endpoint: in your part's XxxRoutes class (like StartRoutes), write one handler per
 * route and register it with server.route("GET", "family/members/{id}", handler), the path as in
 * the Retrofit interface (relative to /api/); then add XxxRoutes.register(this) to routes() below.
 * A handler reads the request through Call (body, query, path parameters, caller) and returns the
 * app's response model, which goes out as JSON; Call.fail(code, message) answers an error. State
 * lives in the shared in-memory Store (server.store). A new host goes into HOSTS.
 */
package stub.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import de.blinkt.openvpn.auth2.model.ApiError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    /** The hosts that the app's URLs name; all of them are sent to this server. */
    public static final String[] HOSTS = {
            "api.service.example", "api.backend.example", "api.support-backend.example",
            "node1.example", "node2.example", "node3.example", "node4.example",
            "api.pushservice.example", "ixrolix.example", "ixrolix.api.example",
            "account.service.example", "app.example", "www.vendor.example", "speed.cloudflare.com", "cloudflare-dns.com",
            "account.tunnelapp.example"};

    static final char[] PASSWORD = "changeit".toCharArray();
    static final Gson GSON = new Gson();
    private static BackendServer running;

    public final Store store = new Store();
    final List<Route> routes = new ArrayList<>();
    /** Paths that a test takes down (an outage): they answer 503 until it takes them off again. */
    public final Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();
    HttpsServer http;

    private void routes() {
        StartRoutes.register(this);
        AccountRoutes.register(this);
        RewardsRoutes.register(this);
        ToolsRoutes.register(this);
        SupportRoutes.register(this);
        PremiumRoutes.register(this);
        VpnRoutes.register(this);
    }

    /** Starts the server once per class loader; a later start in this JVM takes over the address. */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            BackendServer server = new BackendServer();
            server.routes();
            server.listen();
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path.split("/"), handler));
    }

    private void listen() throws Exception {
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "target/backend/hosts"));
        File trust = new File(System.getProperty("javax.net.ssl.trustStore", "target/backend/trust.p12"));
        File keys = new File(trust.getParentFile(), "server.p12");
        // The certificate stays from run to run while it names every host, so clients made earlier
        // keep trusting it; the address stays for the whole JVM.
        KeyStore keyStore = keys.isFile() && trust.isFile() ? load(keys) : null;
        if (keyStore == null || !namesEveryHost((X509Certificate) keyStore.getCertificate("backend"))) {
            makeCertificate(keys, trust);
            keyStore = load(keys);
        }
        Object previous = System.getProperties().get("stub.backend.server");
        if (previous instanceof HttpServer) {
            ((HttpServer) previous).stop(0);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, PASSWORD);
        // The first provider's TLS: under Robolectric Conscrypt, which breaks the JDK's own once it is first.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        String address = System.getProperty("stub.backend.address");
        Random random = new Random();
        while (http == null) {
            if (address == null) {
                address = "127." + (1 + random.nextInt(254)) + "." + (1 + random.nextInt(254)) + "." + (1 + random.nextInt(254));
            }
            try {
                http = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            } catch (BindException e) {
                if (previous instanceof HttpServer) {
                    throw e;
                }
                address = null;
            }
        }
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
        StringBuilder lines = new StringBuilder();
        for (String host : HOSTS) {
            lines.append(address).append(' ').append(host).append('\n');
        }
        // The VPN servers' hosts (their tunnels are stand-ins) resolve to this machine too.
        for (de.blinkt.openvpn.vpnservice.model.ServerListItemV2 server : store.servers) {
            lines.append(address).append(' ').append(server.getHostname()).append('\n');
        }
        lines.append("127.0.0.1 localhost\n");
        hosts.getParentFile().mkdirs();
        Files.write(hosts.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.backend.address", address);
        System.getProperties().put("stub.backend.server", http);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> http.stop(0)));
    }

    /** A self-signed certificate for every host, by the JDK's keytool, and a trust store with it. */
    private static void makeCertificate(File keys, File trust) throws Exception {
        keys.getParentFile().mkdirs();
        keys.delete();
        StringBuilder names = new StringBuilder("SAN=");
        for (String host : HOSTS) {
            names.append(names.length() > 4 ? "," : "").append("dns:").append(host);
        }
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOSTS[0], "-ext", names.toString(),
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("backend", load(keys).getCertificate("backend"));
        try (FileOutputStream out = new FileOutputStream(trust)) {
            trusted.store(out, PASSWORD);
        }
    }

    private static KeyStore load(File file) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD);
        }
        return keyStore;
    }

    private static boolean namesEveryHost(X509Certificate certificate) throws Exception {
        Set<String> names = new HashSet<>();
        for (List<?> name : certificate.getSubjectAlternativeNames()) {
            names.add(String.valueOf(name.get(1)));
        }
        return names.equals(new HashSet<>(Arrays.asList(HOSTS)));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/(api/)?", "").replaceFirst("/$", "");
            if (down.contains(path)) {
                throw new Failure(503, "Service unavailable");
            }
            Call call = find(exchange.getRequestMethod(), path.split("/"), exchange);
            answer = call.route.handler.handle(call);
            code = answer == null ? 204 : 200;
        } catch (Failure f) {
            code = f.code;
            answer = f.body != null ? f.body : new ApiError(f.code, f.getMessage(), Instant.ofEpochMilli(System.currentTimeMillis()).toString());
        } catch (Throwable e) {
            code = 500;
            answer = new ApiError(500, String.valueOf(e), null);
        }
        // A byte[] answer (a file, a text page) goes out as it is; any other model as JSON.
        boolean raw = answer instanceof byte[];
        byte[] body = answer == null ? new byte[0] : raw ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        boolean page = raw && new String(body, 0, Math.min(body.length, 15), StandardCharsets.UTF_8).equals("<!DOCTYPE html>");
        exchange.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8" : raw ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Call find(String method, String[] segments, HttpExchange exchange) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = route.match(segments);
            if (params != null) {
                pathKnown = true;
                if (route.method.equals(method)) {
                    return new Call(this, route, params, exchange);
                }
            }
        }
        throw new Failure(pathKnown ? 405 : 404, "no route " + method + " " + String.join("/", segments));
    }

    /** Answers one route: returns the response model (null for an empty 204). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An error answer with its HTTP status. */
    public static final class Failure extends RuntimeException {
        public final int code;
        /** An error body of its own, sent instead of the ApiError (see with). */
        Object body;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }

        public Failure with(Object body) {
            this.body = body;
            return this;
        }
    }

    static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String[] segments, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** One request as a handler sees it. */
    public static final class Call {
        public final BackendServer server;
        public final Store store;
        public final HttpExchange exchange;
        final Route route;
        final Map<String, String> params;
        private Map<String, String> query;

        Call(BackendServer server, Route route, Map<String, String> params, HttpExchange exchange) {
            this.server = server;
            this.store = server.store;
            this.route = route;
            this.params = params;
            this.exchange = exchange;
        }

        /** The JSON body as the given model; null when there is none. */
        public <T> T body(Class<T> type) {
            return GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), type);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String query(String name) {
            if (query == null) {
                query = new HashMap<>();
                String raw = exchange.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return query.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The caller's account: by its bearer token, else by its Device-ID header; null if unknown. */
        public Store.User caller() {
            String auth = header("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                Store.User user = store.userByToken(auth.substring(7).trim());
                if (user != null) {
                    return user;
                }
            }
            return store.userByDevice(header("Device-ID"));
        }

        public Failure fail(int code, String message) {
            return new Failure(code, message);
        }
    }
}
