package network;

import java.util.concurrent.TimeUnit;


import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public abstract class NetworkFactory {
    /**
     * Returns the builder itself, not a built client. All three settings get 30, and b is given
     * seconds explicitly.
     */
    public static okhttp3.OkHttpClient.Builder newHttpClient() {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        builder.b(30L, TimeUnit.SECONDS);
        builder.c(30L);
        builder.d(30L);
        return builder;
    }

    /**
     * Builds a new Retrofit instance on every call. Retrofit requires the base URL to end in "/"
     * so relative endpoint paths resolve under /api/.
     */
    public static Object createService(okhttp3.OkHttpClient client, Class serviceType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(client, "client");
        return new Retrofit.Builder().baseUrl("https://api.service.example/api/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceType);
    }
}
