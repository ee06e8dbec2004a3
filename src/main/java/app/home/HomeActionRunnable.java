package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.shared.Analytics;

import api.ApiClient;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;

import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.activities.SignupV2Activity;
import de.blinkt.openvpn.activities.data.RecentServer;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.home.HomeFragment$Companion$loadRecentServersFromPrefs$type$1;

import util.AppLog;

import app.servers.util.ServerHelper;

import session.SessionManager2;

import tasks.BackgroundTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;

/**
 * One runnable serving several home-screen actions, picked by the action code. Codes 0 to 6 have
 * their own case, and any other code only clears the loading state.
 */
public final class HomeActionRunnable implements Runnable {
    public final int action;
    public final HomeFragment fragment;

    public HomeActionRunnable(HomeFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * This overload always selects action 1, the timeout status check. The string argument is not
     * kept.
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
            // Case 0 does nothing unless fragment.y() holds. It shows loading, refreshes user
            // info, reloads recent servers from prefs, then calls the recent-server refresh.
            case 0: {
                ArrayList recentServers = HomeFragment.recentServers;
                if (fragment.y()) {
                    fragment.setLoading(true);
                    if (fragment.sessionManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
                        throw null;
                    }
                    String token = SessionManager2.getInstance().getAuthToken();
                    // An ApiClient is created only when a non-empty auth token exists, and only if
                    // the fragment has none yet.
                    if (token != null && token.length() != 0) {
                        if (fragment.sessionManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
                            throw null;
                        }
                        SessionManager2.getInstance().getAuthToken();
                        if (fragment.apiClient == null) {
                            fragment.apiClient = new ApiClient(fragment.requireContext(), 2);
                        }
                    }
                    fragment.refreshUserInfo();
                    Context context = fragment.requireContext();
                    try {
                        // Mode 0 is MODE_PRIVATE. A missing or empty key leaves recentServers
                        // untouched.
                        String json = context.getSharedPreferences("vpn_connection_state", 0)
                                .getString("recent_servers", null);
                        if (json != null && json.length() != 0) {
                            Object parsed = new Gson().fromJson(json,
                                    new HomeFragment$Companion$loadRecentServersFromPrefs$type$1().getType());
                            Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                            List servers = (List) parsed;
                            // The shared list is cleared only after fromJson succeeds. Malformed
                            // JSON throws before this line, so the previous contents stay.
                            recentServers.clear();
                            // Skip placeholder entries that have no usable server name
                            ArrayList validServers = new ArrayList<>();
                            for (Object item : (Iterable) servers) {
                                RecentServer server = (RecentServer) item;
                                if (!Intrinsics.areEqual(server.getServerName(), "Unknown Server")
                                        && !StringsKt.isBlank(server.getServerName())) {
                                    validServers.add(item);
                                }
                            }
                            recentServers.addAll(validServers);
                            recentServers.size();
                            // Write-back happens only when entries were dropped. For example, 5
                            // stored entries with 2 placeholders keep 3, and a copy of those 3
                            // goes to task 15. The copy keeps the task off the shared list, and
                            // the task gets the application context rather than the fragment's.
                            if (validServers.size() < servers.size()) {
                                // Entries were dropped: hand the cleaned list to a background task
                                ArrayList cleaned = new ArrayList<>(HomeFragment.recentServers);
                                Context applicationContext = context.getApplicationContext();
                                HomeFragment.backgroundExecutor.execute(new BackgroundTask(cleaned, 15, applicationContext));
                                servers.size();
                                validServers.size();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse, cast or prefs failure is only logged, and the refresh below
                        // still runs.
                        AppLog.e("Error loading recent servers: ", e.getMessage(), "HomeFragment");
                    }
                    fragment.requireContext();
                    ServerHelper.refreshRecentServers();
                }
                return;
            }
            // On timeout the UI is checked against the actual VPN status instead of being assumed
            // failed.
            case 1: {
                Log.w("HomeFragment", "\u26a0\ufe0f Connection timeout reached! Checking actual VPN status...");
                fragment.checkActualVpnStatus();
                return;
            }
            case 2: {
                if (fragment.y()) {
                    fragment.v0();
                }
                return;
            }
            // This case does network I/O, so it must run off the main thread. Its UI results are
            // posted back with runOnUiThread.
            case 3: {
                // Look up the public IP address as seen from outside
                Throwable error;
                fetch: {
                    BufferedReader reader;
                    try {
                        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(
                                new URL("https://api.ipify.org?format=text").openConnection());
                        // Connect and read are each capped at 5000 ms, after which the lookup
                        // fails into the fallback below.
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        InputStream inputStream = connection.getInputStream();
                        Charset charset = zi.a_2.a;
                        reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
                    } catch (Exception e) {
                        error = e;
                        break fetch;
                    }
                    String ip;
                    try {
                        // A read failure is rethrown and caught right after, so it reaches the
                        // same fallback as a connect failure.
                        ip = ka.b_2.A(reader);
                    } catch (Throwable e) {
                        try {
                            CloseableKt.closeFinally(reader, e);
                            throw e;
                        } catch (Exception readError) {
                            error = readError;
                            break fetch;
                        }
                    }
                    try {
                        reader.close();
                        Activity activity = fragment.getActivity();
                        // With no activity attached, the fetched IP is dropped without any UI
                        // update.
                        if (activity != null) {
                            activity.runOnUiThread(new HomeTextRunnable(fragment, ip, 0));
                        }
                        return;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                // Every failure path ends here and shows "Unavailable" through action 4 on the UI
                // thread.
                Log.e("HomeFragment", "Error fetching IP: " + error.getMessage());
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new HomeActionRunnable(fragment, 4));
                }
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
                fragment.setLoading(false);
        }
    }
}
