/*
 * Builds the HTTP client setup and Retrofit service proxies for one fixed API base URL.
 */
package network;

import java.util.concurrent.TimeUnit;


import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public abstract class NetworkFactory {
    /**
     * Returns the builder itself, not a built client. The connect, read and write timeouts are 30
     * seconds each.
     */
    public static okhttp3.OkHttpClient.Builder newHttpClient() {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        return builder;
    }

    public static Object createService(okhttp3.OkHttpClient client, Class serviceType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(client, "client");
        // Each call builds a new Retrofit instance with Gson conversion on the given client; the
        // base URL ends in a slash, which Retrofit requires, and the caller casts the returned
        // proxy to serviceType.
        return new Retrofit.Builder().baseUrl("https://api.service.example/api/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceType);
    }
}
