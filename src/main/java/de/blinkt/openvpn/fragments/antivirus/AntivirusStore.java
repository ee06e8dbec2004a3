package de.blinkt.openvpn.fragments.antivirus;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.internal.measurement.e4_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import json.BlockEventJson;

/**
 * Persists antivirus settings, the manual blocklist and block history in "antivirus_prefs". It
 * also opens "shield_prefs".
 */
public final class AntivirusStore {
    public final SharedPreferences antivirusPrefs;
    public final SharedPreferences shieldPrefs;

    public AntivirusStore(Context context) {
        // Uses the application context, so the store does not keep an Activity alive.
        Context applicationContext = context.getApplicationContext();
        this.antivirusPrefs = applicationContext.getSharedPreferences("antivirus_prefs", 0);
        this.shieldPrefs = applicationContext.getSharedPreferences("shield_prefs", 0);
    }

    /**
     * Stores domains lowercased with Locale.ROOT, so "Example.COM" and "example.com" become one
     * entry. Adding an existing domain changes nothing.
     */
    public final void blockDomain(String domain) {
        ri.k_2.j("domain", domain);
        Set setMutableSet = di.l_2.E0(getManualBlocklist());
        String strLowerCase = domain.toLowerCase(Locale.ROOT);
        ri.k_2.i("toLowerCase(...)", strLowerCase);
        setMutableSet.add(strLowerCase);
        this.antivirusPrefs.edit().putStringSet("manual_block", setMutableSet).apply();
    }

    /**
     * A missing or unknown stored name falls back to CLOUDFLARE instead of failing, e.g. a value
     * no longer in DohProvider.
     */
    public final DohProvider getDohProvider() {
        Object objCreateFailure;
        String string = this.antivirusPrefs.getString("doh_provider", "CLOUDFLARE");
        if (string == null) {
            string = "CLOUDFLARE";
        }
        try {
            objCreateFailure = DohProvider.valueOf(string);
        } catch (Throwable th) {
            objCreateFailure = ri.w_2.g(th);
        }
        DohProvider dohProvider = DohProvider.CLOUDFLARE;
        return (DohProvider) (objCreateFailure instanceof ci.h ? dohProvider : objCreateFailure);
    }

    /**
     * Returns history newest first, as written by addHistoryEntry (keys t, d, c, a). A missing key
     * or any parse error yields an empty list.
     */
    public final List getHistory() {
        String string = this.antivirusPrefs.getString("history", null);
        di.u_2 emptyList = di.u_2.z;
        if (string == null) {
            return emptyList;
        }
        try {
            JSONArray jSONArray = new JSONArray(string);
            wi.a_2 indices = e4_2.x(0, jSONArray.length());
            ArrayList arrayList = new ArrayList(di.n_2.V(indices));
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                JSONObject jSONObject = jSONArray.getJSONObject(((wi.b_2) it).nextInt());
                ri.k_2.i("getJSONObject(...)", jSONObject);
                arrayList.add(BlockEventJson.fromJson(jSONObject));
            }
            return arrayList;
        } catch (Throwable th) {
            Object objCreateFailure = ri.w_2.g(th);
            return (List) (!(objCreateFailure instanceof ci.h) ? objCreateFailure : emptyList);
        }
    }

    public final Set getManualBlocklist() {
        di.w_2 emptySet = di.w_2.z;
        Set<String> stringSet = this.antivirusPrefs.getStringSet("manual_block", emptySet);
        return stringSet == null ? emptySet : stringSet;
    }

    public final boolean isCategoryEnabled(BlockCategory blockCategory) {
        ri.k_2.j("category", blockCategory);
        // The key is "cat_" plus the enum name, e.g. "cat_MALWARE". Until set, only MALWARE,
        // TRACKERS and CRYPTOJACKING are on.
        return this.antivirusPrefs.getBoolean("cat_" + blockCategory.name(), di.b0_2.w(new BlockCategory[]{BlockCategory.MALWARE, BlockCategory.TRACKERS, BlockCategory.CRYPTOJACKING}).contains(blockCategory));
    }

    /**
     * Lowercases like blockDomain so removal matches the stored entry. Removing an absent domain
     * still rewrites the set.
     */
    public final void unblockDomain(String domain) {
        ri.k_2.j("domain", domain);
        Set setMutableSet = di.l_2.E0(getManualBlocklist());
        String strLowerCase = domain.toLowerCase(Locale.ROOT);
        ri.k_2.i("toLowerCase(...)", strLowerCase);
        setMutableSet.remove(strLowerCase);
        this.antivirusPrefs.edit().putStringSet("manual_block", setMutableSet).apply();
    }

    /**
     * Prepends the event and keeps at most 200 by dropping the oldest. total_blocked still rises
     * by one per call, so after 201 events the list holds 200 but the count reads 201.
     */
    public final void addHistoryEntry(BlockEvent blockEvent) {
        try {
            ArrayList listMutableList = di.l_2.C0((Collection) getHistory());
            listMutableList.add(0, blockEvent);
            while (listMutableList.size() > 200) {
                listMutableList.remove(listMutableList.size() - 1);
            }
            SharedPreferences sharedPreferences = this.antivirusPrefs;
            SharedPreferences.Editor editorEdit = sharedPreferences.edit();
            ArrayList arrayList = new ArrayList(di.n_2.V(listMutableList));
            int size = listMutableList.size();
            int i = 0;
            while (i < size) {
                Object obj = listMutableList.get(i);
                i++;
                BlockEvent event = (BlockEvent) obj;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("t", event.timestamp);
                jsonObject.put("d", event.domain);
                jsonObject.put("c", event.category.name());
                String app = event.app;
                // "a" is omitted when there is no app.
                if (app != null) {
                    jsonObject.put("a", app);
                }
                arrayList.add(jsonObject);
            }
            editorEdit.putString("history", new JSONArray(arrayList).toString()).putInt("total_blocked", sharedPreferences.getInt("total_blocked", 0) + 1).apply();
        } catch (Throwable th) {
            // Rethrows JSON errors unchecked, so callers see the original exception.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception (such as JSONException) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
