/*
 * Holds a small deferred task as an integer selector plus two untyped payloads, and run() casts
 * the payloads to the types the chosen branch expects before acting on them. The branches hand a
 * capture result or a geolocation to a callback, unbind a proxy service connection, save recent
 * servers or a price snapshot to shared preferences as text, route a support intent to a live main
 * activity, bring a WireGuard tunnel up from config text, or show or hide a notification row's
 * "show more" control. Callers must pair kind with payloads of matching types, or the casts in run
 * throw ClassCastException. A kind with no matching case does nothing.
 */
package app.dispatch3;
import paywall.PriceSnapshot;
import paywall.PriceSnapshotStore;
import kotlin.Result;
import kotlin.ResultKt;
import android.text.Layout;
import app.recycler.NotificationViewHolder;
import de.blinkt.openvpn.models.NotificationItem;
import kotlin.jvm.internal.Intrinsics;
import android.app.Application;
import android.content.Intent;
import app.startup.SupportRouter;
import de.blinkt.openvpn.activities.MainActivity;
import java.lang.ref.WeakReference;
import kotlin.Lazy;
import app.outbox.OutboxSyncManager;
import de.blinkt.openvpn.feature.support.SupportStartup;

import android.util.Log;
import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;
import de.blinkt.openvpn.vpnservice.engine.WireGuardTunnelService;
import java.io.BufferedReader;
import java.io.StringReader;


import android.content.Context;
import app.vpn.ProxyServiceConnection;
import affiliate.CaptureResult;
import app.shared.SwitchCallback;


import util.AppLog;




import com.google.gson.Gson;

import de.blinkt.openvpn.vpnservice.model.IpGeolocation;



import java.util.ArrayList;






import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/** Runs one of several small deferred tasks, chosen by {@code kind}. */
public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run, so the meaning of first and second depends on it; for example,
     * with kind 15 first is the server list and second the Context.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The argument order is first, kind, second, not the field order.
     */
    public DispatchRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }


    @Override // java.lang.Runnable
    public final void run() {
        // Used only by case 8, where it holds either the Boolean from commit or a Result.Failure.
        Object saveOutcome;
        switch (this.kind) {
            case 4:
                ((SwitchCallback) this.first).invoke((CaptureResult) this.second);
                return;
            case 5:
                try {
                    ((Context) this.first).unbindService((ProxyServiceConnection) this.second);
                    return;
                } catch (Throwable unbindError) {
                    ResultKt.createFailure(unbindError);
                    return;
                }
            case 13:
                ((Function1) this.first).invoke((IpGeolocation) this.second);
                return;
            case 15:
                ArrayList recentServers = (ArrayList) this.first;
                Context context2 = (Context) this.second;
                try {
                    // The whole list is serialized as one JSON string, and apply writes
                    // asynchronously, so run returns before the data reaches disk.
                    String json = new Gson().toJson(recentServers);
                    context2.getSharedPreferences("vpn_connection_state", 0).edit().putString("recent_servers", json).apply();
                    return;
                } catch (Exception saveServersError) {
                    AppLog.e("Error saving recent servers: ", saveServersError.getMessage(), "HomeFragment");
                    return;
                }
            case 23:
                WeakReference weakReference = (WeakReference) this.first;
                Intent intent = (Intent) this.second;
                // The activity is held weakly so this queued task does not keep it alive; if it
                // was collected, is finishing or is destroyed, the intent is dropped.
                MainActivity mainActivity = (MainActivity) weakReference.get();
                if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    Lazy mainHandler = SupportRouter.mainHandler;
                    // When the router does not handle the intent, the support setup screen is
                    // launched instead.
                    if (!SupportRouter.handleSupportIntent(mainActivity, intent, true)) {
                        SupportRouter.launchSupportSetup(mainActivity);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                final WireGuardTunnelService wireGuardTunnelService = (WireGuardTunnelService) this.first;
                final String configText = (String) this.second;
                try {
                    // A malformed config throws here and takes the failure path below, so nothing
                    // is broadcast as up.
                    Config config = Config.parse(new BufferedReader(new StringReader(configText)));
                    Log.i("WireGuardTunnelSvc", "[VMP][ConnectFlow][Protocol] proto=wireguard action=START phase=establishing peers=" + config.getPeers().size());
                    wireGuardTunnelService.getBackend().setState(wireGuardTunnelService.getTunnel(), Tunnel.State.UP, config);
                    Log.i("WireGuardTunnelSvc", "[VMP][ConnectFlow][Protocol] proto=wireguard action=START phase=up \u2014 wg-go up");
                    // The "up" state is sent only after setState has returned without throwing.
                    wireGuardTunnelService.broadcastState(null, "up", true);
                    return;
                } catch (Throwable bringUpError) {
                    Log.e("WireGuardTunnelSvc", "[VMP][ConnectFlow] WgService.bringUp FAILED: " + bringUpError.getMessage(), bringUpError);
                    String message = bringUpError.getMessage();
                    // Listeners get the failure first, and the tunnel is stopped after that; a
                    // null message becomes "exception" here and "bringUp failed" in the stop
                    // reason.
                    wireGuardTunnelService.broadcastState(message == null ? "exception" : message, "failed", false);
                    String message2 = bringUpError.getMessage();
                    wireGuardTunnelService.stopTunnel(message2 == null ? "bringUp failed" : message2);
                    return;
                }
            case 11:
                NotificationViewHolder viewHolder = (NotificationViewHolder) this.first;
                NotificationItem notificationItem = (NotificationItem) this.second;
                // The holder may have been rebound to another item before this ran; comparing ids
                // keeps a stale post from changing a different row.
                if (Intrinsics.areEqual(viewHolder.boundId, notificationItem.getId())) {
                    Layout layout = viewHolder.message.getLayout();
                    // The layout is null until the text has been laid out, and then nothing
                    // changes.
                    if (layout != null) {
                        // Only the last line is checked: text cut off at three lines has line
                        // count 3, and a nonzero ellipsis count on line index 2 shows the control
                        // (0 is VISIBLE, 8 is GONE).
                        boolean ellipsized = layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                        viewHolder.showMore.setVisibility(ellipsized ? 0 : 8);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                Context context = (Context) this.first;
                PriceSnapshot priceSnapshot = (PriceSnapshot) this.second;
                PriceSnapshot defaultSnapshot = PriceSnapshotStore.snapshot;
                try {
                    // A null context throws here and ends up as a failure in saveOutcome.
                    Intrinsics.checkNotNull(context);
                    // Errors are turned into a value in saveOutcome instead of being rethrown. A
                    // warning is logged only when it holds a failure.
                    saveOutcome = Boolean.valueOf(context.getApplicationContext().getSharedPreferences("paywall_price_snapshot_prefs", 0).edit().putString("snapshot_v1", PriceSnapshotStore.serializeSnapshot(priceSnapshot)).commit());
                } catch (Throwable saveError) {
                    saveOutcome = ResultKt.createFailure(saveError);
                }
                // A false return from commit is a Boolean, not a Failure, so it logs no warning.
                Throwable saveFailure = saveOutcome instanceof Result.Failure ? ((Result.Failure) saveOutcome).exception : null;
                if (saveFailure != null) {
                    AppLog.w("[VMP][Paywall] save failed: ", saveFailure.getMessage(), "VMPPaywallPrices");
                    return;
                }
                return;
        }
    }




    public DispatchRunnable(SupportStartup supportStartup, Application application, OutboxSyncManager syncManager) {
        this.kind = 25;
        this.first = application;
        this.second = syncManager;
    }
}
