/*
 * Keeps per-day counters and a short history of server picks in a PrefsStore, using a clock and
 * zone so the day boundary follows local time. incrementDailyCount pairs a ".day" key with a
 * ".count" key for each counter name. prunePicks keeps up to three recent pick timestamps under
 * fixed keys and sets a pending flag when too many fall within ten minutes.
 */
package app.feedback;

import android.content.SharedPreferences;


import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ChurnTracker {
    /**
     * Fixed slots for pick timestamps; prunePicks writes survivors back into them in list order.
     */
    public static final String[] PICK_KEYS = {"churn.server_picks.0", "churn.server_picks.1", "churn.server_picks.2"};
    public final prefs.PrefsStore store;
    public final CurrentTimeMillis clock;
    public final Function0 zone;

    public ChurnTracker(prefs.PrefsStore prefsStore) {
        CurrentTimeMillis currentTimeMillis = CurrentTimeMillis.CURRENT_TIME;
        SystemZoneId systemZoneId = SystemZoneId.SYSTEM_ZONE;
        this.store = prefsStore;
        this.clock = currentTimeMillis;
        this.zone = systemZoneId;
    }

    /**
     * Returns today's count including this call: if the stored day equals today's epoch day, the
     * stored count goes up by one, otherwise it restarts at 1. Example: ".day" holds today and
     * ".count" holds 2, so the result is 3. If ".day" holds yesterday, the result is 1. Both keys
     * are rewritten on every call.
     */
    public final int incrementDailyCount(String str) {
        long epochDay = Instant.ofEpochMilli(((Number) this.clock.invoke()).longValue()).atZone((ZoneId) this.zone.invoke()).toLocalDate().toEpochDay();
        String concat = str.concat(".day");
        prefs.PrefsStore prefsStore = this.store;
        Long d = prefsStore.getLong(concat);
        int i = 1;
        if (d != null && d.longValue() == epochDay) {
            String concat2 = str.concat(".count");
            prefsStore.getClass();
            Intrinsics.checkNotNullParameter(concat2, "key");
            SharedPreferences sharedPreferences = prefsStore.sharedPreferences;
            // A missing count key counts as 0, so the result is still 1.
            Integer valueOf = sharedPreferences.contains(concat2) ? Integer.valueOf(sharedPreferences.getInt(concat2, 0)) : null;
            i = 1 + (valueOf != null ? valueOf.intValue() : 0);
        }
        prefsStore.putLong(str.concat(".day"), epochDay);
        prefsStore.putInt(i, str.concat(".count"));
        return i;
    }

    // Keeps the picks of the last ten minutes plus this one; a fourth pick in that time flags server hopping.
    public final void prunePicks() {
        long longValue = ((Number) this.clock.invoke()).longValue();
        ArrayList arrayList = new ArrayList();
        int i = 0;
        String[] strArr;
        prefs.PrefsStore prefsStore;
        while (true) {
            strArr = PICK_KEYS;
            prefsStore = this.store;
            if (i >= 3) {
                break;
            }
            Long d = prefsStore.getLong(strArr[i]);
            if (d != null) {
                arrayList.add(d);
            }
            i++;
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            long longValue2 = ((Number) next).longValue();
            // Keeps only picks inside the 600000 ms window ending now; timestamps later than now
            // are dropped as well.
            if (longValue2 > longValue - 600000 && longValue2 <= longValue) {
                arrayList2.add(next);
            }
        }
        java.util.List s0 = CollectionsKt.plus(arrayList2, longValue);
        // All three slots are cleared before anything is written back, so picks outside the window
        // never survive.
        prefsStore.remove(Arrays.copyOf(strArr, 3));
        // When the flag is set the slots stay empty, so counting starts over after a hopping
        // signal.
        if (s0.size() >= 4) {
            prefsStore.getClass();
            prefsStore.sharedPreferences.edit().putBoolean("churn.server_hopping_pending", true).apply();
            return;
        }
        Iterator it2 = s0.iterator();
        int i2 = 0;
        while (it2.hasNext()) {
            Object next2 = it2.next();
            int i3 = i2 + 1;
            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Writes the survivors into slots 0, 1 and 2 in list order; with fewer than four
            // entries there is always a slot for each.
            prefsStore.putLong(strArr[i2], ((Number) next2).longValue());
            i2 = i3;
        }
    }
}
