/*
 * Persists antivirus settings in SharedPreferences: a lowercase manual domain blocklist, the
 * chosen DoH provider, per-category switches, and a block history. The history is stored as a JSON
 * array string, newest first and capped at 200, together with a running total_blocked counter.
 * getDohProvider and getHistory fall back to defaults when the stored data is bad. Writes go
 * through apply, so the in-memory values change at once and the disk write happens later.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.content.Context;
import android.content.SharedPreferences;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import json.BlockEventJson;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class AntivirusStore {
    public final SharedPreferences antivirusPrefs;
    public final SharedPreferences shieldPrefs;

    public AntivirusStore(Context context) {
        // Uses the application context so the store never holds an Activity. Mode 0 makes both
        // preference files private.
        Context applicationContext = context.getApplicationContext();
        this.antivirusPrefs = applicationContext.getSharedPreferences("antivirus_prefs", 0);
        this.shieldPrefs = applicationContext.getSharedPreferences("shield_prefs", 0);
    }

    public final void blockDomain(String domain) {
        Intrinsics.checkNotNullParameter(domain, "domain");
        // The set returned by getStringSet must not be modified in place, so a mutable copy is
        // edited and written back. Locale.ROOT lowercasing makes entries case-insensitive whatever
        // the device locale. Adding a domain that is already present leaves the set unchanged.
        Set setMutableSet = CollectionsKt.toMutableSet(getManualBlocklist());
        String strLowerCase = domain.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(strLowerCase, "toLowerCase(...)");
        setMutableSet.add(strLowerCase);
        this.antivirusPrefs.edit().putStringSet("manual_block", setMutableSet).apply();
    }

    public final DohProvider getDohProvider() {
        Object objCreateFailure;
        // An unknown stored name makes valueOf throw, and that is mapped to CLOUDFLARE. For
        // example, a stored "FOO" yields CLOUDFLARE.
        String string = this.antivirusPrefs.getString("doh_provider", "CLOUDFLARE");
        if (string == null) {
            string = "CLOUDFLARE";
        }
        try {
            objCreateFailure = DohProvider.valueOf(string);
        } catch (Throwable th) {
            objCreateFailure = ResultKt.createFailure(th);
        }
        DohProvider dohProvider = DohProvider.CLOUDFLARE;
        return (DohProvider) (objCreateFailure instanceof Result.Failure ? dohProvider : objCreateFailure);
    }

    public final List<BlockEvent> getHistory() {
        // A missing key returns an empty list. Any JSON error or bad element also returns an empty
        // list, never a partial one, because the catch path always produces a failure.
        String string = this.antivirusPrefs.getString("history", null);
        List emptyList = CollectionsKt.emptyList();
        if (string == null) {
            return emptyList;
        }
        try {
            JSONArray jSONArray = new JSONArray(string);
            IntRange indices = RangesKt.until(0, jSONArray.length());
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                JSONObject jSONObject = jSONArray.getJSONObject(((IntIterator) it).nextInt());
                Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
                arrayList.add(BlockEventJson.fromJson(jSONObject));
            }
            return arrayList;
        } catch (Throwable th) {
            Object objCreateFailure = ResultKt.createFailure(th);
            return (List) (!(objCreateFailure instanceof Result.Failure) ? objCreateFailure : emptyList);
        }
    }

    public final Set<String> getManualBlocklist() {
        Set<String> emptySet = SetsKt.emptySet();
        Set<String> stringSet = this.antivirusPrefs.getStringSet("manual_block", emptySet);
        return stringSet == null ? emptySet : stringSet;
    }

    public final boolean isCategoryEnabled(BlockCategory blockCategory) {
        Intrinsics.checkNotNullParameter(blockCategory, "category");
        // The key is "cat_" plus the enum name, for example "cat_TRACKERS". When unset, it
        // defaults to true only for MALWARE, TRACKERS and CRYPTOJACKING.
        return this.antivirusPrefs.getBoolean("cat_" + blockCategory.name(), SetsKt.setOf(new BlockCategory[]{BlockCategory.MALWARE, BlockCategory.TRACKERS, BlockCategory.CRYPTOJACKING}).contains(blockCategory));
    }

    public final void unblockDomain(String domain) {
        Intrinsics.checkNotNullParameter(domain, "domain");
        // Uses the same copy-and-write as blockDomain. Removing a domain that is not present still
        // rewrites the unchanged set.
        Set setMutableSet = CollectionsKt.toMutableSet(getManualBlocklist());
        String strLowerCase = domain.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(strLowerCase, "toLowerCase(...)");
        setMutableSet.remove(strLowerCase);
        this.antivirusPrefs.edit().putStringSet("manual_block", setMutableSet).apply();
    }

    public final void addHistoryEntry(BlockEvent blockEvent) {
        try {
            // The new event goes to index 0, so the list stays newest first, and trimming from the
            // end drops the oldest entries. With 200 stored, the insert makes 201 and one removal
            // brings it back to 200.
            List listMutableList = CollectionsKt.toMutableList((Collection) getHistory());
            listMutableList.add(0, blockEvent);
            while (listMutableList.size() > 200) {
                listMutableList.remove(listMutableList.size() - 1);
            }
            SharedPreferences sharedPreferences = this.antivirusPrefs;
            SharedPreferences.Editor editorEdit = sharedPreferences.edit();
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(listMutableList, 10));
            int size = listMutableList.size();
            int i = 0;
            while (i < size) {
                Object obj = listMutableList.get(i);
                i++;
                BlockEvent event = (BlockEvent) obj;
                // The keys are short: t is the time, d the domain, c the category name, and a the
                // source app, which is written only when non-null.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("t", event.timestampMs);
                jsonObject.put("d", event.domain);
                jsonObject.put("c", event.category.name());
                String app = event.sourceApp;
                if (app != null) {
                    jsonObject.put("a", app);
                }
                arrayList.add(jsonObject);
            }
            // total_blocked rises by one on every call, whatever the trimming does, so it can
            // exceed 200.
            editorEdit.putString("history", new JSONArray(arrayList).toString()).putInt("total_blocked", sharedPreferences.getInt("total_blocked", 0) + 1).apply();
        } catch (Throwable th) {
            // Any failure, including a JSONException from put, is rethrown unchanged. Nothing is
            // saved because apply is never reached.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception (such as JSONException) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
