/*
 * Builds the HTTP stack for the remote API: an OkHttp builder preset with 30-second connect, read
 * and write timeouts, and a Retrofit service proxy on a fixed base URL with Gson conversion.
 */
package app.network;

import java.util.concurrent.TimeUnit;



import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;

public abstract class ApiClients {

    public static OkHttpClient.Builder createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        return builder;
    }

    public static Object createService(OkHttpClient client, Class service) {
        Intrinsics.checkNotNullParameter(client, "client");
        // A new Retrofit instance is built on every call. The timeouts apply only if the client
        // passed in was built from createHttpClient's builder.
        Retrofit retrofit = (new retrofit2.Retrofit.Builder()).baseUrl("https://api.service.example/api/").client(client).addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(service);
    }
}
