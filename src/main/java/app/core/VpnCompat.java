/*
 * Static pass-throughs that each make one direct call to a newer Android platform API: VPN routing
 * by IP prefix, back-callback registration, package query flags, install session source, and
 * reading a VPN profile state extra. None of them check the SDK level, so callers must do that
 * before reaching them.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.IpPrefix;
import android.net.VpnService;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.net.InetAddress;

public abstract class VpnCompat {
    public static void addRoute(VpnService.Builder builder, IpPrefix ipPrefix) {
        builder.addRoute(ipPrefix);
    }

    public static void excludeRoute(VpnService.Builder builder, IpPrefix ipPrefix) {
        builder.excludeRoute(ipPrefix);
    }

    public static IpPrefix ipPrefix(InetAddress inetAddress, int prefixLength) {
        return new IpPrefix(inetAddress, prefixLength);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, androidx.activity.u_2 callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static void setPackageSource(PackageInstaller.SessionParams sessionParams) {
        sessionParams.setPackageSource(4);
    }

    public static OnBackInvokedCallback asBackCallback(Object callback) {
        // A plain cast: an object that does not implement OnBackInvokedCallback throws
        // ClassCastException.
        return (OnBackInvokedCallback) callback;
    }

    public static Object getVpnProfileState(Intent intent, Class stateClass) {
        // Returns null when the intent carries no extra under that key.
        return intent.getParcelableExtra("android.net.extra.VPN_PROFILE_STATE", stateClass);
    }
}
