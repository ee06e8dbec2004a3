/*
 * Thin static wrappers around newer Android APIs: VPN builder routes and IP prefixes, a typed
 * Intent parcelable extra, the package installer session source, resolve flags and back-callback
 * registration. Each method forwards its arguments to a single platform call and adds no logic of
 * its own.
 */
package app.shared;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.IpPrefix;
import android.net.VpnService;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.net.InetAddress;

public abstract class ApiCompat {
    /**
     * Zero means the flags object has no flag bits set.
     */
    public static PackageManager.ResolveInfoFlags allResolveFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static void excludeRoute(VpnService.Builder builder, IpPrefix ipPrefix) {
        builder.excludeRoute(ipPrefix);
    }

    public static IpPrefix createIpPrefix(InetAddress inetAddress, int i) {
        return new IpPrefix(inetAddress, i);
    }

    public static OnBackInvokedCallback asBackCallback(Object obj) {
        
		// Unchecked cast; any object that is not an OnBackInvokedCallback throws
		// ClassCastException here.
		return (OnBackInvokedCallback)obj;
    }

	public static Object getVpnProfileState(Intent intent, Class clazz) {
		// Returns null when the intent carries no extra under this key.
		return intent.getParcelableExtra("android.net.extra.VPN_PROFILE_STATE", clazz);
	}
	
    public static void markPackageSource(PackageInstaller.SessionParams sessionParams) {
        sessionParams.setPackageSource(4);
    }

    public static void addRoute(VpnService.Builder builder, IpPrefix ipPrefix) {
        builder.addRoute(ipPrefix);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, android.window.OnBackInvokedCallback callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
