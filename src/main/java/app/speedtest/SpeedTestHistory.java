/*
 * Reads and writes speed-test results as JSON strings in one preference file opened through the
 * application context. save is the only writer and updates four keys in turn; loadHistory and
 * loadLast rebuild results with AssortedHelpers.i and treat any parse error as no data.
 */
package app.speedtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.session.AssortedHelpers;

import kotlin.ranges.RangesKt;


import kotlin.collections.CollectionsKt;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ranges.IntRange;
import kotlin.Result;
import kotlin.collections.IntIterator;

public final class SpeedTestHistory {
    public final SharedPreferences prefs;

    public SpeedTestHistory(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getApplicationContext().getSharedPreferences("speed_test_prefs", 0);
    }

    /**
     * Returns entries in stored order, newest first as save writes them; a missing key gives an
     * empty list, and any exception, including one from a single malformed entry, discards the
     * whole list rather than returning a partial one.
     */
    public final List<SpeedTestResult> loadHistory() {
        Object outcome;
        SharedPreferences sharedPreferences = this.prefs;
        String string = sharedPreferences.getString("history", null);
        List empty = CollectionsKt.emptyList();
        if (string == null) {
            return empty;
        }
        try {
            JSONArray jsonArray = new JSONArray(string);
            IntRange range = RangesKt.until(0, jsonArray.length());
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator it = range.iterator();
            while (it.hasNext()) {
                JSONObject entry = jsonArray.getJSONObject(((IntIterator) it).nextInt());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(entry, "getJSONObject(...)");
                arrayList.add(AssortedHelpers.i(entry));
            }
            outcome = arrayList;
        } catch (Throwable th) {
            outcome = kotlin.ResultKt.createFailure(th);
        }
        return (List) (outcome instanceof Result.Failure ? empty : outcome);
    }

    /**
     * Returns the result stored under last, or null when the key is absent or its JSON cannot be
     * turned back into a result.
     */
    public final SpeedTestResult loadLast() {
        Object outcome;
        String string = this.prefs.getString("last", null);
        if (string == null) {
            return null;
        }
        try {
            outcome = AssortedHelpers.i(new JSONObject(string));
        } catch (Throwable th) {
            outcome = kotlin.ResultKt.createFailure(th);
        }
        if (outcome instanceof Result.Failure) {
            return null;
        }
        return (SpeedTestResult) outcome;
    }

    // Stores the result as latest, in the 30-entry history, as per-server best and as non-VPN baseline.
    public final void save(SpeedTestResult result) {
        // History is rebuilt from what loadHistory returns, so an unreadable stored history is
        // replaced by a list holding only the new result.
        List history = loadHistory();
        List updated = CollectionsKt.toMutableList((Collection) history);
        updated.add(0, result);
        // The new result goes first and the oldest entries drop off the end; with 30 stored,
        // adding one gives 31 and the last is removed.
        while (updated.size() > 30) {
            updated.remove(updated.size() - 1);
        }
        SharedPreferences sharedPreferences = this.prefs;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(updated, 10));
        Iterator it = updated.iterator();
        while (it.hasNext()) {
            arrayList.add(((SpeedTestResult) it.next()).toJson());
        }
        editor.putString("history", new JSONArray(arrayList).toString()).apply();
        if (result.getServerId() != null) {
            long serverId = result.getServerId().longValue();
            String key = "best_server_" + serverId;
            SpeedTestResult best = null;
            String string = sharedPreferences.getString(key, null);
            if (string != null) {
                SpeedTestResult stored = null;
                Object outcome = null;
                try {
                    outcome = AssortedHelpers.i(new JSONObject(string));
                } catch (Throwable th) {
                    outcome = kotlin.ResultKt.createFailure(th);
                }
                if (outcome instanceof Result.Failure) {
                    outcome = null;
                }
                stored = (SpeedTestResult) outcome;
                // A stored best from an engine version below 2, or one that fails to parse, counts
                // as absent and is overwritten.
                if (stored != null && stored.getEngineVersion() >= 2) {
                    best = stored;
                }
            }
            // The comparison is strict, so a tie keeps the stored entry: with 50.0 stored, a new
            // 50.0 leaves it and 50.1 replaces it.
            if (best == null || result.getDownloadMbps() > best.getDownloadMbps()) {
                sharedPreferences.edit().putString("best_server_" + serverId, result.toJson().toString()).apply();
            }
        }
        if (!result.isViaVpn()) {
            sharedPreferences.edit().putString("baseline_nonvpn", result.toJson().toString()).apply();
        }
        // Each key is written through its own edit and apply, so the four writes are not one
        // atomic change; last is written after the others.
        sharedPreferences.edit().putString("last", result.toJson().toString()).apply();
    }
}
