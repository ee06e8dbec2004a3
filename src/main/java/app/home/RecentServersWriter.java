/*
 * Runs as a Runnable off the constructor's connection details. Reading, merging and writing all
 * sit in one try, so any exception, including a Gson parse error, becomes a failure value that is
 * only logged. Whatever the outcome, it then posts a FragmentActionTask in mode 1 on the
 * fragment's view to reload the list.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;

import util.AppLog;
import de.blinkt.openvpn.activities.data.RecentServer;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.feature.home.HomeVariantAFragmentRecentServersWriteType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import kotlin.ResultKt;

/**
 * Reads the recent-servers list from SharedPreferences, puts the new
 * connection first, drops the older entry for the same server, keeps at
 * most three entries and writes the list back. Afterwards the fragment is
 * asked to reload its recents list.
 */
public final class RecentServersWriter implements Runnable {
    public final HomeVariantAFragment fragment;
    public final Context context;
    public final String serverCode;
    public final String serverName;
    public final String rawId;
    public final String status;

    public RecentServersWriter(HomeVariantAFragment fragment, Context context, String serverCode,
            String serverName, String rawId, String status) {
        this.fragment = fragment;
        this.context = context;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.rawId = rawId;
        this.status = status;
    }

    @Override
    public final void run() {
        Object result;
        try {
            // ── Load existing list ─────────────────────────────────────
            SharedPreferences prefs = context.getSharedPreferences(
                    "vpn_connection_state", Context.MODE_PRIVATE);
            // getType() supplies the generic list type Gson needs to build RecentServer elements
            // instead of plain maps.
            Type type = new HomeVariantAFragmentRecentServersWriteType().getType();
            String jsonString = prefs.getString("recent_servers", null);
            List<RecentServer> existing = jsonString != null
                    ? new Gson().fromJson(jsonString, type)
                    : null;
            // A missing key or stored JSON null gives null here, which is treated as an empty
            // list.
            if (existing == null) existing = Collections.emptyList();

            // ── Build new entry ────────────────────────────────────────
            String code = serverCode != null ? serverCode : "";
            // When no name was passed, it is looked up from the code through the fragment.
            String name = serverName != null
                    ? serverName
                    : fragment.lookupServerName(serverCode);
            // Null when the id is missing or not a number.
            Integer serverId = null;
            // For example "42" gives 42 and "abc" gives null, while rawId itself is still stored
            // as given.
            if (rawId != null) {
                try {
                    serverId = Integer.valueOf(rawId);
                } catch (NumberFormatException ignored) {
                    serverId = null;
                }
            }

            RecentServer newEntry = new RecentServer(
                    code, name, serverId, rawId, status, null);

            // ── Remove duplicate then prepend ──────────────────────────
            List<RecentServer> filtered = new ArrayList<>();
            for (Object item : existing) {
                RecentServer existingEntry = (RecentServer) item;
                String existingCountry = existingEntry.getCountryCode();
                // Country codes match ignoring case ("us" equals "US"), and two nulls also match;
                // names must match exactly.
                boolean sameCountry = existingCountry == null
                        ? newEntry.getCountryCode() == null
                        : existingCountry.equalsIgnoreCase(newEntry.getCountryCode());
                boolean nameMatches = Objects.equals(existingEntry.getServerName(), newEntry.getServerName());
                // An entry is dropped only when both country and name match, so the same country
                // with another name stays.
                if (!(sameCountry && nameMatches)) {
                    filtered.add(existingEntry);
                }
            }
            List<RecentServer> combined = new ArrayList<>();
            combined.add(newEntry);
            combined.addAll(filtered);
            // For example the new entry plus 4 older ones gives 5, and only the new entry and the
            // first 2 older ones are kept; the copy is needed because subList is only a view.
            List<RecentServer> updated = new ArrayList<>(combined.subList(0, Math.min(combined.size(), 3)));
            // apply() writes the preference asynchronously and does not report errors.
            prefs.edit().putString("recent_servers", new Gson().toJson(updated)).apply();
            result = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            // The throwable is wrapped as the result so exceptionOrNull below can recover it.
            result = ResultKt.createFailure(th);
        }
        Throwable failure = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (failure != null) {
            AppLog.w("writeRecent failed: ", failure.getMessage(), "HomeVariantAFragment");
        }

        // ── Refresh recent list on the UI thread ──────────────────────
        View view = fragment.getView();
        // With no view (for example once it is destroyed) the refresh is skipped.
        if (view != null) {
            view.post(new FragmentActionTask(fragment, 1));
        }
    }
}
