package network;

import java.util.concurrent.TimeUnit;

import app.tls.OkHttpClient;
import app.tls.a0_2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ri.Intrinsics;

public abstract class NetworkFactory {
    /**
     * Returns the builder itself, not a built client. All three settings get 30, and b is given
     * seconds explicitly.
     */
    public static a0_2 newHttpClient() {
        a0_2 builder = new a0_2();
        builder.b(30L, TimeUnit.SECONDS);
        builder.c(30L);
        builder.d(30L);
        return builder;
    }

    /**
     * Builds a new Retrofit instance on every call. Retrofit requires the base URL to end in "/"
     * so relative endpoint paths resolve under /api/.
     */
    public static Object createService(OkHttpClient client, Class serviceType) {
        Intrinsics.j("client", client);
        return new Retrofit.Builder().baseUrl("https://api.service.example/api/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceType);
    }
}
