package app.core;

import android.content.SharedPreferences;
import android.util.Log;



import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

public final class VpnDisconnectedRecorder extends SuspendLambda implements Function2 {
    public VpnDisconnectedRecorder() {
        super(2, null);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new VpnDisconnectedRecorder(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnDisconnectedRecorder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        long jCurrentTimeMillis = System.currentTimeMillis();
        VpnUsageRepository vpnUsageRepositoryFromVpnUsageTracker = VpnUsageTracker.sessionStore;
        if (vpnUsageRepositoryFromVpnUsageTracker != null) {
            SharedPreferences sharedPreferences = vpnUsageRepositoryFromVpnUsageTracker.prefs;
            long j = sharedPreferences.getLong("current_session_start", 0L);
            // A zero start means no open session, so nothing is counted or changed.
            if (j == 0) {
                Log.w("VpnUsageRepository", "No active session to end");
            } else {
                long j2 = jCurrentTimeMillis - j;
                // A start later than now is logged, and the stored start is left in place.
                if (j2 < 0) {
                    Log.e("VpnUsageRepository", "Invalid session duration: " + j2 + " ms");
                } else if (j2 < 1000) {
                    sharedPreferences.edit().putLong("current_session_start", 0L).apply();
                } else {
                    VpnUsageRepository.formatDuration(j2);
                    // Keyed by the disconnect day, so a session crossing midnight counts wholly
                    // toward the later day.
                    String str = VpnUsageRepository.dayKeyFormat.format(new Date());
                    Intrinsics.checkNotNullExpressionValue(str, "format(...)");
                    Calendar calendar = Calendar.getInstance();
                    // Fields 11 to 14 are hour of day, minute, second and millisecond, giving
                    // local midnight today.
                    calendar.set(11, 0);
                    calendar.set(12, 0);
                    calendar.set(13, 0);
                    calendar.set(14, 0);
                    long timeInMillis = calendar.getTimeInMillis();
                    HashMap mapLoadDailyTotals = vpnUsageRepositoryFromVpnUsageTracker.loadDailyTotals();
                    Long l = (Long) mapLoadDailyTotals.get(str);
                    mapLoadDailyTotals.put(str, Long.valueOf((l != null ? l.longValue() : 0L) + j2));
                    long jMax = Math.max(sharedPreferences.getLong("longest_session_ms", 0L), j2);
                    long j3 = sharedPreferences.getLong("last_connect_date", 0L);
                    int i = sharedPreferences.getInt("current_streak", 0);
                    // Streak rule: same day leaves it unchanged, next day adds 1, and a longer gap
                    // or first record resets it to 1; a last connect 3 days ago gives 1.
                    if (j3 != 0) {
                        long jDaysBetween = VpnUsageRepository.daysBetween(j3, timeInMillis);
                        if (jDaysBetween != 0) {
                            if (jDaysBetween != 1) {
                                i = 1;
                            } else {
                                i++;
                            }
                        }
                    } else {
                        i = 1;
                    }
                    int iMax = Math.max(sharedPreferences.getInt("max_streak", 0), i);
                    // Daily totals older than 60 days are dropped.
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.add(6, -(30 * 2));
                    Date time = calendar2.getTime();
                    Intrinsics.checkNotNull(time);
                    String str2 = VpnUsageRepository.dayKeyFormat.format(time);
                    Intrinsics.checkNotNullExpressionValue(str2, "format(...)");
                    ArrayList arrayList = new ArrayList();
                    // Pruning compares key strings, which relies on dayKeyFormat sorting by date.
                    // Keys are collected first so the map is not changed while its key set is
                    // iterated.
                    for (Object obj : mapLoadDailyTotals.keySet()) {
                        if (((String) obj).compareTo(str2) < 0) {
                            arrayList.add(obj);
                        }
                    }
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        mapLoadDailyTotals.remove((String) it.next());
                    }
                    if (!arrayList.isEmpty()) {
                        arrayList.size();
                    }
                    // All fields go through one editor so they apply together.
                    SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                    editorEdit.putLong("current_session_start", 0L);
                    editorEdit.putLong("last_connect_date", timeInMillis);
                    editorEdit.putInt("current_streak", i);
                    editorEdit.putInt("max_streak", iMax);
                    editorEdit.putLong("longest_session_ms", jMax);
                    Iterable<Map.Entry> iterableSortedWith = (Iterable) CollectionsKt.sortedWith(new ArrayList(mapLoadDailyTotals.entrySet()), new ItemComparator(4));
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it2 = iterableSortedWith.iterator();
                    while (it2.hasNext()) {
                        Object next = it2.next();
                        // Zero or negative totals are not written back.
                        if (((Number) ((Map.Entry) next).getValue()).longValue() > 0) {
                            arrayList2.add(next);
                        }
                    }
                    editorEdit.putString("daily_totals", CollectionsKt.joinToString((Iterable) arrayList2, ",", "", "", -1, "...", new MappingLambda(1)));
                    editorEdit.apply();
                    // Cleared after apply so the next read reloads the new totals.
                    vpnUsageRepositoryFromVpnUsageTracker.dailyTotalsCache = null;
                    VpnUsageRepository.formatDuration(jMax);
                }
            }
        }
        Log.i("VpnUsageTracker", "❌ VPN disconnected - Session ended, stats updated");
        return Unit.INSTANCE;
    }

    public VpnDisconnectedRecorder(int i, Continuation continuation) {
        super(i, continuation);
    }
}
