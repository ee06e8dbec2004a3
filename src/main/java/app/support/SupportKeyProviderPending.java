/*
 * Members of app.support.SupportKeyProvider (a class the shrinker merged from the app's small
 * providers, one job per id) that wait on classes still left out of the build, moved here unchanged
 * with the imports that only they use: the widget's constructor and taps (ids 9 and the rest, on
 * the VPN part's widget and engine), the server list's batch ids (5, ServerListStore) and the
 * voice drafts' recorder (3). This file stays out of the build (left-out.txt); each goes back into
 * SupportKeyProvider.java when what it uses comes in.
 */
package app.support;

import android.content.Intent;
import android.net.VpnService;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

import app.premium.PremiumStatusProvider;
import app.shared.Analytics;
import session.SessionManager2;
import vpn.VpnProtocols;

import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService;
import de.blinkt.openvpn.widget.VpnWidgetProvider;

import di.EmptyList;

import java.util.ArrayList;
import java.util.List;

import app.vpn.MultiProtocolManager;

import z3.WidgetUpdater;

import app.serverlist.ServerListStore;
import kotlin.Result;

final class SupportKeyProviderPending {
    public final Object invoke() {
        switch (id) {
            case 3: {
                // Drafts live under the no-backup directory, so Android backup does not copy them.
                File noBackupFilesDir = context.getNoBackupFilesDir();
                return android.support.v4.media.session.AssortedHelpers.e(context, new File(noBackupFilesDir, "support/drafts"));
            }
            case 5: {
                Object result;
                try {
                    // Entries without a batch id are skipped; any exception yields an empty list,
                    // never a failure.
                    Iterable entries = (Iterable) ServerListStore.Companion.getInstance(context).getEntries();
                    ArrayList<String> list = new ArrayList<>();
                    result = list;
                    for (ServerListEntry entry : (Iterable<ServerListEntry>) entries) {
                        String batchId = entry.getBatchId();
                        if (batchId != null) {
                            list.add(batchId);
                        }
                    }
                } catch (Throwable e) {
                    result = kotlin.ResultKt.createFailure(e);
                }
                // an empty list stands in for a failed lookup
                return (List) (result instanceof Result.Failure ? EmptyList.INSTANCE : result);
            }
        }
    }
}
