/*
 * Builds the OkHttp client and the Retrofit-backed SupportApi used for support calls. The
 * constructor fixes the base URL, applies 30-second timeouts, and chains the interceptors in a set
 * order. It then creates the API with a Gson converter taken from SupportJson. The client and the
 * api are final and built once per instance.
 */
package app.support4;

import de.blinkt.openvpn.feature.support.api.dto.SupportJson;

import app.auth.AuthHeaderInterceptor;
import app.auth.MirrorFailoverInterceptor;
import app.auth.RetryInterceptor;
import app.auth.TrafficTagInterceptor;
import app.hosts.ApiHosts;
import app.servers.util.ServerHelper;
import leaderboard.ui.ServerFilterFunctions;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import kotlin.jvm.internal.Intrinsics;

public final class SupportService {

    /**
     * volatile makes a SupportService written here by one thread fully visible to other threads
     * that read it.
     */
    public static volatile SupportService instance;

    public final SupportApi api;

    public final OkHttpClient httpClient;

    public final HttpUrl retrofit;
    public static final ServerHelper Companion = new ServerHelper(22);

    public SupportService(SupportAuthInterceptor supportAuthInterceptor, ServerFilterFunctions serverFilterFunctions, AuthHeaderInterceptor authHeaderInterceptor) {
        // The mirror host list comes from ApiHosts and is handed to MirrorFailoverInterceptor
        // below.
        List mirrorHosts = ApiHosts.HOSTS;
        Intrinsics.checkNotNullParameter(mirrorHosts, "mirrorHosts");
        this.retrofit = HttpUrl.get("https://api.support-backend.example/api/");
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(30L, unit);
        clientBuilder.readTimeout(30L, unit);
        clientBuilder.writeTimeout(30L, unit);
        // callTimeout bounds the whole call, including every attempt that application interceptors
        // make. With RetryInterceptor repeating a request, all attempts together still must finish
        // within 30 seconds.
        clientBuilder.callTimeout(30L, unit);
        // Application interceptors run in the order added. Each one RetryInterceptor re-sends
        // passes again through SupportAuthInterceptor and MirrorFailoverInterceptor, and
        // SupportAuthInterceptor sees any headers the first interceptor added.
        clientBuilder.addInterceptor(authHeaderInterceptor);
        clientBuilder.addInterceptor(new RetryInterceptor(serverFilterFunctions, 2));
        clientBuilder.addInterceptor(supportAuthInterceptor);
        clientBuilder.addInterceptor(new MirrorFailoverInterceptor(mirrorHosts));
        // A network interceptor runs after all application interceptors, once per network-level
        // request, including redirects.
        clientBuilder.addNetworkInterceptor(new TrafficTagInterceptor(1096111176));
        OkHttpClient apiHttpClient = clientBuilder.build();
        this.httpClient = apiHttpClient;
        // The trailing slash on the base URL keeps its /api/ segment when SupportApi's relative
        // paths are resolved. DTOs are read and written with the SupportJson Gson settings.
        Object created = new Retrofit.Builder().baseUrl(this.retrofit).client(apiHttpClient).addConverterFactory(GsonConverterFactory.create(SupportJson.INSTANCE.getGson())).build().create(SupportApi.class);
        Intrinsics.checkNotNullExpressionValue(created, "create(...)");
        this.api = (SupportApi) created;
    }
}
