package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.dispatch3.DispatchRunnable;
import app.network.ApiClients;
import app.serverrepo.ServerRepository;

import de.blinkt.openvpn.vpnservice.model.IpGeolocation;

import kotlin.jvm.functions.Function1;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A background task on the server repository that the shrinker merged; kind 6 (the only one
 * called): asks the backend where the user's address lies (GET ip/geolocation under the app's API
 * base) and hands the IpGeolocation, or null when the lookup fails, to the callback on the main
 * thread.
 */
public final class ServerFetchTask implements Runnable {
    public final ServerRepository repository;
    public final int kind;
    public final Function1 callback;

    public ServerFetchTask(ServerRepository repository, int kind, Function1 callback) {
        this.repository = repository;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        IpGeolocation location = null;
        Request request = new Request.Builder().url("https://api.service.example/api/ip/geolocation").build();
        try (Response response = ApiClients.createHttpClient().build().newCall(request).execute()) {
            if (response.isSuccessful()) {
                location = repository.gson.fromJson(response.body().string(), IpGeolocation.class);
            } else {
                Log.w("VPN_SERVICE:ServerRepository", "IP geolocation lookup answered " + response.code());
            }
        } catch (Exception e) {
            Log.w("VPN_SERVICE:ServerRepository", "IP geolocation lookup failed: " + e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(callback, 13, location));
    }
}
