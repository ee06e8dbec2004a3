/*
 * Persists and caches the paywall price snapshot. parseSnapshot and serializeSnapshot convert
 * between PriceSnapshot and a JSON string. preload fills the static snapshot field from the
 * paywall_price_snapshot_prefs file while that field is still null. Plans are stored by enum name,
 * whereas the pending-plan prefs store the plan code.
 */
package paywall;

import app.shared.NamedThreadFactory;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import de.blinkt.openvpn.core.ICSOpenVPNApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PriceSnapshotStore {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
    /**
     * The field is volatile, so a snapshot set on one thread is visible to readers on other
     * threads. Null means nothing is loaded yet or the stored text could not be parsed.
     */
    public static volatile PriceSnapshot snapshot;

    public static PriceSnapshot parseSnapshot(String str) {
        Object result;
        try {
            SnapshotEntry snapshotEntry;
            Object obj;
            // Any error other than an unknown plan name, such as bad JSON, a missing price or
            // period, a non-integer savings value, or a missing locale or savedAt, aborts the
            // whole parse and yields null.
            JSONObject jSONObject = new JSONObject(str);
            JSONArray jSONArray = jSONObject.getJSONArray("entries");
            IntRange x = RangesKt.until(0, jSONArray.length());
            ArrayList arrayList = new ArrayList();
            Iterator it = x.iterator();
            while (((IntIterator) it).hasNext()) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(((IntIterator) it).nextInt());
                try {
                    String string = jSONObject2.getString("plan");
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // valueOf must match the enum constant name exactly, so a renamed constant
                    // makes old snapshots drop that row.
                    obj = PaywallPlan.valueOf(string);
                } catch (Throwable th) {
                    obj = ResultKt.createFailure(th);
                }
                // Entries with an unknown plan are skipped
                if (obj instanceof Result.Failure) {
                    obj = null;
                }
                PaywallPlan paywallPlan2 = (PaywallPlan) obj;
                if (paywallPlan2 == null) {
                    snapshotEntry = null;
                } else {
                    String string2 = jSONObject2.getString("price");
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    String string3 = jSONObject2.getString("period");
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    String optString = jSONObject2.optString("perMonth");
                    // An absent or empty perMonth becomes null. For example, an entry with plan
                    // YEARLY, price and period set and perMonth "" gives perMonthApprox null,
                    // savingsPercent null and isBestValue false.
                    if (jSONObject2.has("perMonth")) {
                        Intrinsics.checkNotNull(optString);
                        if (optString.length() <= 0) {
                            optString = null;
                        }
                    } else {
                        optString = null;
                    }
                    snapshotEntry = new SnapshotEntry(paywallPlan2, string2, string3, optString, jSONObject2.has("savings") ? Integer.valueOf(jSONObject2.getInt("savings")) : null, jSONObject2.optBoolean("best", false));
                }
                if (snapshotEntry != null) {
                    arrayList.add(snapshotEntry);
                }
            }
            String string4 = jSONObject.getString("locale");
            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
            result = new PriceSnapshot(jSONObject.getLong("savedAt"), string4, arrayList);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return (PriceSnapshot) (!(result instanceof Result.Failure) ? result : null);
    }

    public static String serializeSnapshot(PriceSnapshot priceSnapshot) {
        try {
            // The output mirrors parseSnapshot. It writes locale, savedAt and entries at the top
            // level, and each entry gets plan name, price, period and best, plus perMonth and
            // savings only when they are non-null.
            JSONObject put = new JSONObject().put("locale", priceSnapshot.localeTag).put("savedAt", priceSnapshot.savedAtMs);
            JSONArray jSONArray = new JSONArray();
            ArrayList arrayList = priceSnapshot.entries;
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object obj = arrayList.get(i);
                i++;
                SnapshotEntry snapshotEntry = (SnapshotEntry) obj;
                JSONObject put2 = new JSONObject().put("plan", snapshotEntry.plan.name());
                JSONObject put3 = put2.put("price", snapshotEntry.formattedPrice);
                JSONObject put4 = put3.put("period", snapshotEntry.periodLabel);
                String str = snapshotEntry.perMonthApprox;
                if (str != null) {
                    put4.putOpt("perMonth", str);
                }
                Integer num = snapshotEntry.savingsPercent;
                if (num != null) {
                    put4.putOpt("savings", Integer.valueOf(num.intValue()));
                }
                jSONArray.put(put4.put("best", snapshotEntry.isBestValue));
            }
            return put.put("entries", jSONArray).toString();
        } catch (Throwable th) {
            // JSONException is a checked exception. sneakyThrow rethrows it unchanged without
            // wrapping, and the throw keyword tells the compiler this branch ends here.
            throw sneakyThrow(th);
        }
    }

    public static final void preload(ICSOpenVPNApplication iCSOpenVPNApplication) {
        Object unit;
        // An already cached snapshot skips the disk read. A failed parse leaves the field null, so
        // the next call tries again.
        if (snapshot != null) {
            return;
        }
        try {
            String string = iCSOpenVPNApplication.getApplicationContext().getSharedPreferences("paywall_price_snapshot_prefs", 0).getString("snapshot_v1", null);
            if (string == null) {
                return;
            }
            // parseSnapshot returns null rather than throwing on bad data, so corrupt stored text
            // just leaves the cache empty and the prefs entry untouched.
            snapshot = parseSnapshot(string);
            PriceSnapshot priceSnapshot = snapshot;
            if (priceSnapshot != null) {
                priceSnapshot.entries.size();
            }
            unit = Unit.INSTANCE;
        } catch (Throwable th) {
            unit = ResultKt.createFailure(th);
        }
        // Only errors from reading the prefs reach this point. Their message is passed to AppLog.w
        // along with the preload-failed text and tag.
        Throwable exceptionOrNull = unit instanceof Result.Failure ? ((Result.Failure) unit).exception : null;
        if (exceptionOrNull != null) {
            AppLog.w("[VMP][Paywall] preload failed: ", exceptionOrNull.getMessage(), "VMPPaywallPrices");
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
