package app.network;

import java.util.concurrent.TimeUnit;

import lj.a0_2;
import lj.b0_2;

import qi.k_2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiClients {

    public static a0_2 createHttpClient() {
        a0_2 builder = new a0_2();
        builder.b(30L, TimeUnit.SECONDS);
        builder.c(30L);
        builder.d(30L);
        return builder;
    }

    public static Object createService(b0_2 client, Class service) {
        k_2.h("client", client);
        // Retrofit requires the base URL to end with "/", and relative endpoint paths resolve
        // against it. A new Retrofit instance is built on every call.
        Retrofit retrofit = (new retrofit2.Retrofit.Builder()).baseUrl("https://api.service.example/api/").client(client).addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(service);
    }
}
