/*
 * Runs one of several home-screen actions on HomeFragment, chosen by the integer code given at
 * construction. Code 0 reloads the saved recent-server list, and 1 runs the connection-timeout
 * status check. Code 4 marks the IP address as unavailable, and 5 and 6 log an analytics event
 * before opening signup or login. Any other code turns loading off.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.shared.Analytics;


import com.google.gson.Gson;

import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.activities.SignupV2Activity;
import de.blinkt.openvpn.activities.data.RecentServer;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.home.RecentServersTypeToken;

import util.AppLog;

import app.servers.util.ServerHelper;

import session.SessionManager2;

import app.dispatch3.DispatchRunnable;

import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HomeActionRunnable implements Runnable {
    public final int action;
    public final HomeFragment fragment;

    public HomeActionRunnable(HomeFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * This form always selects code 1, whatever vpnIp holds.
     */
    public HomeActionRunnable(HomeFragment fragment, String vpnIp) {
        super();
        this.action = 1;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int action = this.action;
        HomeFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                ArrayList recentServers = HomeFragment.recentServers;
                // Skipped when the fragment is detached, because requireContext would throw.
                if (fragment.isAdded()) {
                    fragment.setLoading(true);
                    fragment.refreshUserInfo();
                    Context context = fragment.requireContext();
                    try {
                        // Reads the JSON list from the vpn_connection_state preferences (mode 0 is
                        // MODE_PRIVATE); a missing or empty value leaves the shared list as it
                        // was.
                        String json = context.getSharedPreferences("vpn_connection_state", 0)
                                .getString("recent_servers", null);
                        if (json != null && json.length() != 0) {
                            Object parsed = new Gson().fromJson(json,
                                    new RecentServersTypeToken().getType());
                            Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                            List servers = (List) parsed;
                            // The shared static list is cleared before it is refilled, so the new
                            // entries replace the old ones rather than being appended.
                            recentServers.clear();
                            // Skip placeholder entries that have no usable server name
                            ArrayList validServers = new ArrayList<>();
                            for (Object item : (Iterable) servers) {
                                RecentServer server = (RecentServer) item;
                                // Entries named Unknown Server or with a blank name are dropped.
                                if (!Intrinsics.areEqual(server.getServerName(), "Unknown Server")
                                        && !StringsKt.isBlank(server.getServerName())) {
                                    validServers.add(item);
                                }
                            }
                            recentServers.addAll(validServers);
                            recentServers.size();
                            // When any entry was dropped, a copy of the cleaned list goes to
                            // background work with the application context, so later changes to
                            // the shared list do not reach it. For example, 5 stored entries with
                            // 2 invalid leave 3 in both the list and the copy.
                            if (validServers.size() < servers.size()) {
                                // Entries were dropped: hand the cleaned list to a background task
                                ArrayList cleaned = new ArrayList<>(HomeFragment.recentServers);
                                Context applicationContext = context.getApplicationContext();
                                HomeFragment.backgroundExecutor.execute(new DispatchRunnable(cleaned, 15, applicationContext));
                                servers.size();
                                validServers.size();
                            }
                        }
                    } catch (Exception e) {
                        // Read and parse errors are only logged; the list may already have been
                        // cleared, and the UI refresh below still runs.
                        AppLog.e("Error loading recent servers: ", e.getMessage(), "HomeFragment");
                    }
                    fragment.requireContext();
                    // Refreshes the recent-server UI whether or not loading succeeded.
                    ServerHelper.updateRecentServersUI();
                }
                return;
            }
            case 1: {
                Log.w("HomeFragment", "\u26a0\ufe0f Connection timeout reached! Checking actual VPN status...");
                fragment.checkActualVpnStatus();
                return;
            }
            case 4: {
                fragment.setIpAddress("Unavailable");
                return;
            }
            case 5: {
                Analytics.logEvent("free_connect_signup_tapped", null);
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, SignupV2Activity.class)
                        .putExtra("auth_source", "free_connect_used");
                fragment.startActivity(intent);
                return;
            }
            case 6: {
                Analytics.logEvent("referral_claim_login_started", MapsKt.mapOf(new Pair("source", "connect_gate")));
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, LoginV2Activity.class).putExtra("auth_source", "referral_claim");
                fragment.startActivity(intent);
                return;
            }
            default:
                // Any code without a case, including 2 and 3, ends the loading state.
                fragment.setLoading(false);
        }
    }
}
