package autoconnect;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import app.singletons.SharedInstanceFactory;

import app.vpn.util.AppUtils;


import de.blinkt.openvpn.core.ICSOpenVPNApplication;
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService;
import de.blinkt.openvpn.vpnservice.service.AutoConnectStarter$installForegroundRestore$1;
import androidx.lifecycle.ProcessLifecycleOwner;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Lazy;
import kotlin.LazyKt;


/**
 * Single policy for when an auto-connect request may start right away:
 * BOOT always proceeds, every other reason only while the process is at
 * least STARTED and its importance is at most
 * {@link #FOREGROUND_IMPORTANCE_MAX}. A refused request raises the
 * pending-restore flag instead.
 */
public abstract class AutoConnectStarter {

	/** Highest process importance at which a non-BOOT request may proceed. */
	private static final int FOREGROUND_IMPORTANCE_MAX = 200;

	public static final Lazy requestLimiter;

	static {
		SharedInstanceFactory initializer = new SharedInstanceFactory(20);
		requestLimiter = LazyKt.lazy(initializer);
	}

	/** The most recent auto-connect request. */
	public static volatile LastRequest lastRequest;

	public static final void installForegroundRestore(ICSOpenVPNApplication mainApp) {
		ProcessLifecycleOwner.get().getLifecycle().addObserver(new AutoConnectStarter$installForegroundRestore$1(mainApp));
	}

	/** Our process importance, or -1 when it cannot be read. */
	public static final int currentImportance() {
		Object importance;
		try {
			ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
			ActivityManager.getMyMemoryState(info);
			// Lower is more foreground: 100 is foreground and 200 is visible, so the limit of 200
			// admits both.
			importance = info.importance;
		} catch (Throwable e) {
			importance = ResultKt.createFailure(e);
		}
		Integer fallback = -1;
		// Any failure yields -1. -1 passes the limit check, so an unreadable importance never
		// blocks a request.
		return ((Number) (importance instanceof Result.Failure ? fallback : importance)).intValue();
	}

	/**
	 * Starts an auto-connect for reason if it is allowed now; otherwise
	 * records it as a pending restore.
	 */
	public static final void requestAutoConnect(Context context, AutoConnectReason reason) {
		Context appCtx = context.getApplicationContext();
		int importance = currentImportance();
		// BOOT always proceeds; other reasons need a started process with foreground importance.
		boolean foreground;
		if (reason != AutoConnectReason.BOOT) {
			Object started;
			try {
				// A failure reading the lifecycle state counts as not started.
				started = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0;
			} catch (Throwable e) {
				started = ResultKt.createFailure(e);
			}
			Boolean fallback = Boolean.FALSE;
			foreground = (Boolean) (started instanceof Result.Failure ? fallback : started) && importance <= FOREGROUND_IMPORTANCE_MAX;
		} else {
			foreground = true;
		}

		if (!foreground) {
			// A deferred request is recorded with wasForeground false. apply writes the flag
			// asynchronously.
			lastRequest = new LastRequest(reason, false, importance, SystemClock.uptimeMillis());
			appCtx.getSharedPreferences("auto_connect_prefs", 0).edit().putBoolean("pending_restore", true)
					.apply();
			Log.w("AutoConnectStarter",
					"[VMP][ConnectFlow] auto-connect " + reason + " deferred: app not in foreground (importance=" + importance + ")");
			return;
		}
		lastRequest = new LastRequest(reason, true, importance, SystemClock.uptimeMillis());
		// The pending flag is cleared before the start, so it stays cleared even if the start
		// below fails.
		appCtx.getSharedPreferences("auto_connect_prefs", 0).edit().remove("pending_restore").apply();
		try {
			// Dispatch uses AutoConnectReason declaration order. Ordinals 0 and 2 restore and 1
			// starts the service, so reordering the enum changes behaviour.
			int ordinal = reason.ordinal();
			if (ordinal != 0) {
				if (ordinal == 1) {
					Intent intent = new Intent(appCtx, AutoConnectBackgroundService.class);
					intent.setAction("de.blinkt.openvpn.START_AUTO_CONNECT");
					// Needs API 26 or higher. A start the system refuses throws, and the catch
					// below logs it.
					appCtx.startForegroundService(intent);
					return;
				}
				if (ordinal != 2) {
					// Any other ordinal ends up logged as a refused start.
					throw new NoWhenBranchMatchedException();
				}
			}
			AppUtils.restoreAutoConnect(appCtx);
		} catch (Throwable e) {
			String errClass = e.getClass().getSimpleName();
			String errMsg = e.getMessage();
			Log.e("AutoConnectStarter",
					"[VMP][ConnectFlow] auto-connect " + reason + " start refused (" + errClass + "): " + errMsg);
		}
	}
}
