/*
 * Receives broadcasts for the home-screen VPN widget. Connect, disconnect and protocol-change
 * actions run through runAsync, which keeps the broadcast open with goAsync and hands the work,
 * the receiver and the pending result to a new thread. The four VPN state broadcasts, system
 * update events and option changes redraw widgets through VpnWidgetHelper; any other action is
 * ignored. Failures in the callbacks are caught and logged rather than thrown.
 */
package de.blinkt.openvpn.widget;

import util.AppLog;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.vpn.ui.WidgetActionTask;

import app.support.SupportKeyProvider;


import de.blinkt.openvpn.activities.MainActivity;

import kotlin.collections.SetsKt;

import io.securevpn.android.R;

import java.util.Set;


import async.ActionRunnable;

import app.widget.VpnWidgetHelper;
import kotlin.jvm.functions.Function0;

public final class VpnWidgetProvider extends AppWidgetProvider {
    public static long lastActionTime;
    /**
     * Only these protocol names are accepted from a set-protocol broadcast; any other value is
     * dropped.
     */
    public static final Set<String> supportedProtocols = SetsKt.setOf(new String[]{"vmpguard", "wireguard", "openvpn"});

    /**
     * Static, so it can run without a provider instance; NEW_TASK is needed because a receiver
     * context has no activity task.
     */
    public static void openAppForConnect(Context context) {
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("OPEN_TAB", R.id.navigation_home);
            intent.putExtra("vmp_widget_action", "connect");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable e) {
            AppLog.w("openAppForConnect: ", e.getMessage(), "VpnWidget");
        }
    }

    public final void runAsync(Function0 action) {
        // goAsync keeps the broadcast alive after onReceive returns; the pending result goes to
        // the thread's runnable, and until it is finished the system treats the broadcast as still
        // running.
        final BroadcastReceiver.PendingResult pendingResult = goAsync();
        new Thread(new ActionRunnable(action, this, pendingResult)).start();
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {
        try {
            VpnWidgetHelper.updateWidget(context, appWidgetManager, widgetId);
        } catch (Throwable th) {
            Log.w("VpnWidget", "onOptionsChanged id=" + widgetId + ": " + th.getMessage());
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        // Each widget is updated in its own try, so one failing ID does not stop the rest.
        for (int w : widgetIds) {
            try {
                VpnWidgetHelper.updateWidget(context, appWidgetManager, w);
            } catch (Throwable th) {
                Log.w("VpnWidget", "onUpdate id=" + w + ": " + th.getMessage());
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // The base class dispatches to onUpdate and the other callbacks first; if it throws,
            // the custom actions below are still handled.
            super.onReceive(context, intent);
        } catch (Throwable th) {
            AppLog.w("super.onReceive: ", th.getMessage(), "VpnWidget");
        }
        try {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "de.blinkt.openvpn.widget.ACTION_WIDGET_CONNECT":
                        runAsync(new SupportKeyProvider(this, context, 9));
                        return;
                    case "de.blinkt.openvpn.widget.ACTION_WIDGET_DISCONNECT":
                        runAsync(new SupportKeyProvider(this, context, 10));
                        return;
                    case "de.blinkt.openvpn.widget.ACTION_WIDGET_SET_PROTOCOL": {
                        String proto = intent.getStringExtra("proto");
                        if (proto != null) {
                            // Example: an unknown value such as "xyz" is not in
                            // supportedProtocols, so it becomes null and the broadcast ends with
                            // no work, while "wireguard" goes on to WidgetActionTask.
                            if (!supportedProtocols.contains(proto)) {
                                proto = null;
                            }
                            if (proto == null) {
                                return;
                            }
                            runAsync(new WidgetActionTask(this, context, proto));
                        }
                        return;
                    }
                    case "de.blinkt.openvpn.vpnservice.VPN_CONNECTED":
                    case "de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED":
                    case "de.blinkt.openvpn.vpnservice.VPN_PAUSED":
                    case "de.blinkt.openvpn.vpnservice.VPN_RESUMED":
                        // These four state broadcasts leave the switch and reach the redraw below;
                        // every other action returns before it.
                        break;
                    default:
                        return;
                }
                VpnWidgetHelper.requestUpdate(context);
            }
        } catch (Throwable th2) {
            Log.w("VpnWidget", "onReceive " + intent.getAction() + ": " + th2.getMessage());
        }
    }
}
