/*
 * Runs one of several actions chosen by kind. Kind 0 releases a popup gate, kind 1 logs a
 * cancelled account restore, and kind 2 records a drop reason. Any other kind debounces a tracked
 * tunnel-drop reason while always-on is enabled: it cancels the decider's deferred check and
 * reposts itself as kind 2 three seconds later.
 */
package de.blinkt.openvpn.ui;

import app.alwayson.AlwaysOnDecider;
import app.alwayson.AlwaysOnManager;
import app.alwayson.AlwaysOnStateStore;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import ci.j_2;

import diagnostics.DiagnosticLog;

import events.EventLog;

import app.shared.Analytics;

public final class DelayedAction implements Runnable {
	public final int kind;
	public final String message;

	/**
	 * Token shared by every posted kind-2 action, so that removeCallbacksAndMessages cancels only
	 * those actions.
	 */
	private static final Object PENDING_DROP = new Object();

	@Override
	public final void run() {
		String str = this.message;
		switch (this.kind) {
			case 0: PopupGate.releaseClosed(str); break;
			case 1: {
				j_2 tracker = Analytics.firebaseLazy;
				EventLog.logEvent("method", str, "account_restore_cancelled");
				break;
			}
			case 2: AlwaysOnDecider.record("drop:".concat(str)); break;
			default:
				// A reason in neither set does nothing.
				if (AlwaysOnDecider.dropped.contains(str) || AlwaysOnDecider.watched.contains(str)) {
					Context appContext = AlwaysOnDecider.appContext;
					if (appContext != null && AlwaysOnStateStore.current(appContext).state) {
						// A watched reason is ignored while a session is active or was updated less than 5s ago.
						if (!AlwaysOnDecider.watched.contains(str)
								|| !AlwaysOnManager.isSessionActive()
								&& SystemClock.elapsedRealtime() - AlwaysOnManager.lastUpdateMillis >= 5000L) {
							DiagnosticLog.log("tunnel dropped (reason=", str, ") — deciding in 3000ms", "msg");
							Handler handler = AlwaysOnDecider.handler;
							if (handler != null) {
								handler.removeCallbacks(AlwaysOnDecider.deferredCheck);
							}

							Handler handler2 = AlwaysOnDecider.handler;
							if (handler2 != null) {
								// Clearing pending drops first leaves only the latest reason. For
								// example, drops at t=0 and t=1000 give a single record at t=4000.
								handler2.removeCallbacksAndMessages(PENDING_DROP);
								handler2.postAtTime(new DelayedAction(str, 2), PENDING_DROP, SystemClock.uptimeMillis() + 3000L);
							}
						}

						return;
					}
				}
		}

	}

	/**
	 * The message comes first and the kind second, the reverse of the field order.
	 */
	public DelayedAction(String str, int id) {
		this.kind = id;
		this.message = str;
	}
}
