/*
 * One adapter object implements many single-method callback interfaces, and each method casts
 * target to the type it needs before acting on it. The callbacks include SQLite maintenance for
 * logged events, codec and track selection, VPN state forwarding, a microphone permission result,
 * menu clicks, window insets, accessibility changes and task continuations. Only accept,
 * dispatchState, execute, invoke and k branch on kind. The other methods rely on target's runtime
 * type alone. A kind paired with a target of the wrong type fails with ClassCastException when the
 * matching method runs.
 */
package adapters;

import aj.u1_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.media.MediaCodecInfo;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.a2_2;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.ResumeCallback;
import app.leaderboard.ui.LeaderboardScope;

import com.google.android.gms.internal.measurement.y3_2;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardFragment;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel;

import adapters.b0_2;
import adapters.c0_2;
import adapters.n_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import voice.PermissionState;
import voice.VoiceRecorder;

import vpn.multiproto.ConnectState;
import vpn.multiproto.Owner;
import vpn.multiproto.StateMonitor;

import p9.n0_2;
import p9.o1_2;
import p9.r0_2;

import t1.f0_2;

import v0.s1_2;
import v0.v1_2;

import z3.b1_2;
import z3.h0_2;
import z3.w0_2;
import z3.y0_2;

/**
 * Carries several small callbacks in one class; {@code kind} selects which one runs.
 */
public final class MultiAdapter implements b0_2,w0.q_2,o9.f_2,
        w0.b_2,l2.l_2,w1.e_2,a2_2,p2.f_2,y6.b_2,
        b8.a_2,v0.u_2,z3.s_2,w1.l_2,
        ActivityResultCallback
{
    /**
     * Selector for the methods that serve several callbacks: 8 in accept, 4 in dispatchState, 13
     * to 15 in execute, 22 in invoke, and 18 and 19 in k. Any other value takes each method's
     * final branch.
     */
    public final int kind;
    /**
     * The object that every callback casts and works on. It is set once and never replaced.
     */
    public final Object target;

    public MultiAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind at 22 so that invoke takes its ac.s_2 branch. The w0_2 argument is not stored.
     */
    public MultiAdapter(ac.s_2 source, w0_2 other) {
        this.kind = 22;
        this.target = source;
    }

    /**
     * Gives a binary score: 1 only when the argument's b equals thiz.m or c0_2.b(thiz) and c(thiz,
     * false) also holds, otherwise 0.
     */
    @Override public int a(Object s)
    {
        t1.r_2 thiz = (t1.r_2) target;
        n_2 codecInfo = (n_2) s;
        if (codecInfo.b.equals(thiz.m) || codecInfo.b.equals(c0_2.b(thiz))) {
            if (codecInfo.c(thiz, false)) return 1;
        }
        return 0;
    }

    /**
     * Kind 8 passes the argument to an n0_2 target, and every other kind passes it to a b1_2
     * target.
     */
    @Override public void accept(Object t)
    {
        if (kind == 8) {
            ((n0_2)target).a((m3.a_2)t);
        } else {
            ((b1_2)target).c((h0_2)t);
        }
    }

    @Override public Object apply(Object s)
    {
        j3.j_2 thiz = (j3.j_2) target;
        j3.q_2 qObject = (j3.q_2)s;
        // The getClass call throws NullPointerException when target is null. The argument is
        // otherwise returned unchanged.
        thiz.getClass();
        return qObject;
    }

    /**
     * target is the MIME type to query. An encoder that supports BITRATE_MODE_VBR (1) scores 0,
     * and any other encoder scores Integer.MAX_VALUE.
     */
    @Override public int b(MediaCodecInfo mediaCodecInfo) {
        String str = (String) target;
        if (mediaCodecInfo.getCapabilitiesForType(str).getEncoderCapabilities().isBitrateModeSupported(1)) {
            return 0;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public void dispatchState(Owner state, ConnectState connectState, String logline) {
        if (kind == 4) {
            u1_2 rVal = (aj.r_2) target;
            int i = connectState.ordinal();
            // Only ordinals 1 and 3 have an effect, and only while T() is false. Ordinal 1 sets
            // TRUE and ordinal 3 sets FALSE.
            if (i == 1) {
                if (!rVal.T()) {
                    rVal.V(Boolean.TRUE);
                }
            } else if (i == 3 && !rVal.T()) {
                rVal.V(Boolean.FALSE);
            }
        } else {
            // Other kinds forward the event unchanged, and drop it silently when the monitor has
            // no listener.
            StateMonitor thiz = (StateMonitor) target;
            if (thiz.listener != null) {
                thiz.listener.dispatchState(state, connectState, logline);
            }
        }
    }

    /**
     * Builds one l2.e_2 for each track in the group, pairing track i with formatSupport[i]. The
     * array therefore needs at least trackGroup.a entries.
     */
    @Override public o1_2 e(int rendererIndex, t1.a1_2 trackGroup, int[] formatSupport) {
        l2.h selector = (l2.h) target;
        n0_2 builder = r0_2.s();
        for (int i = 0; i < trackGroup.a; i++) {
            builder.a(new l2.e_2(rendererIndex, trackGroup, i, selector, formatSupport[i]));
        }
        return builder.g();
    }

    @Override public Object execute()
    {
        if (kind == 13) {
            x6.j_2 thiz = (x6.j_2) ((x6.c_2)target);
            thiz.getClass();
            i5.i_2 metricsBuilder = new i5.i_2();
            // These builder fields are reset before the cursor callback fills them through map.
            metricsBuilder.z = null;
            metricsBuilder.A = new ArrayList<>();
            metricsBuilder.B = null;
            metricsBuilder.C = "";
            HashMap map = new HashMap<>();
            SQLiteDatabase db = thiz.a();
            db.beginTransaction();
            s6.a_2 metrics;
            try {
                // Kind 13 reads every row of log_event_dropped, and the ac.p_2 callback turns the
                // cursor into the returned metrics.
                metrics = (s6.a_2) x6.j_2.p(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                        new String[0]), new ac.p_2(thiz, map, metricsBuilder, 5));
                // Success is marked only after the read completes. If p throws, the finally block
                // ends the transaction without committing.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return metrics;
        } else if (kind == 14) {
            x6.j_2 thiz = (x6.j_2) ((x6.d_2)target);
            // Kind 14 uses A.b() minus C.d as the cutoff. For example, 10,000 and 3,000 give
            // 7,000, so rows with timestamp_ms below 7,000 are counted per transport and then
            // deleted.
            long cutoff = thiz.A.b() - thiz.C.d;
            SQLiteDatabase db = thiz.a();
            db.beginTransaction();
            int deleted;
            try {
                String[] args = {String.valueOf(cutoff)};
                Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args);
                try {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String transportName = cursor.getString(1);
                        // Each transport's count is reported with MESSAGE_TOO_OLD before the
                        // delete runs, so the counts match the rows about to be removed.
                        thiz.l(count, s6.c_2.MESSAGE_TOO_OLD, transportName);
                    }
                } finally {
                    cursor.close();
                }
                // Reusing args keeps the count and the delete on the same cutoff. The number of
                // deleted rows is returned.
                deleted = db.delete("events", "timestamp_ms < ?", args);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return deleted;
        } else if (kind == 15) {
            // Kind 15 clears the dropped-event table and stamps last_metrics_upload_ms with A.b(),
            // both within one transaction.
            w6.h v1 = (w6.h) target;
            x6.j_2 thiz = (x6.j_2) v1.i;
            SQLiteDatabase db = thiz.a();
            db.beginTransaction();
            try {
                SQLiteStatement compileStatement = db.compileStatement("DELETE FROM log_event_dropped");
                compileStatement.execute();
                db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + thiz.A.b()).execute();
                db.setTransactionSuccessful();
                // On success endTransaction runs inside the try. Any Throwable ends the
                // transaction uncommitted in the catch and is rethrown.
                db.endTransaction();
                return null;
            } catch (Throwable th) {
                db.endTransaction();
                throw th;
            }
        } else {
            w6.i_2 thiz = (w6.i_2) target;
            x6.j_2 thizOrig = (x6.j_2) thiz.b;
            // The default kind fetches a collection through d and passes each element to c.a with
            // 1 and false.
            Iterable list = (Iterable) thizOrig.d(new ub.f_2(16));
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                p6.j_2 next = (p6.j_2) iterator.next();
                thiz.c.a(next, 1, false);
            }
            return null;
        }
    }

    @Override public long g(long timeUs) {
        p2.s_2 streamMetadata = (p2.s_2) target;
        // Multiplying before dividing keeps precision. For example, timeUs 500,000 with e 44,100
        // gives 22,050, which goes to h along with 0 and j - 1.
        return w1.b0_2.h(timeUs * streamMetadata.e / 1000000L, 0L, streamMetadata.j - 1L);
    }

    @Override public boolean i(View view) {
        BottomSheetDragHandleView handleView = (BottomSheetDragHandleView) target;
        // The view argument is ignored, and the result comes from the drag handle.
        return handleView.a();
    }

    @Override public void invoke(Object target2) {
        if (kind == 22) {
            ac.s_2 thiz = (ac.s_2) target;
            ResumeCallback bCallback = (ResumeCallback) target2;
            z3.l_2 l2Obj = (z3.l_2) thiz.z;
            bCallback.getClass();
            // Reaches an f0_2 by taking the first element at two nesting levels. An empty list at
            // either level makes get(0) throw.
            f0_2 mediaItem = ((z3.u_2) ((z3.v_2) ((r0_2) l2Obj.a).get(0)).a.get(0)).a;
        } else {
            y0_2 thiz = (y0_2) this.target;
            ResumeCallback bObj = (ResumeCallback) target2;
            thiz.q.getClass();
            // n.a() runs before the continuation is touched, and resumeWith is called only when
            // w() returns true.
            thiz.n.a();
            bObj.getClass();
            aj.k_2 continuation = bObj.continuation;
            if (continuation.w()) {
                continuation.resumeWith(bi.n_2.a);
            }
        }
    }

    @Override public void onActivityResult(Object video) {
        FeedbackSheetFragment thiz = (FeedbackSheetFragment) target;
        // A null result would throw NullPointerException on unboxing at the if below.
        Boolean bool = (Boolean) video;
        FragmentActivity activity = thiz.l();
        // Without an attached activity the result is ignored.
        if (activity != null) {
            boolean bool0 = i0.b_2.k(activity, "android.permission.RECORD_AUDIO");
            PermissionState pResult = null;
            if(bool) {
                pResult = PermissionState.Granted;
            } else {
                // A refusal becomes Denied when k returns true for RECORD_AUDIO and
                // PermanentlyDenied otherwise.
                pResult = bool0 ? PermissionState.Denied : PermissionState.PermanentlyDenied;
            }

            int ordinal = pResult.ordinal();
            // Ordinal 0 hides the loading state and starts recording if a recorder exists.
            // Ordinals 1 and 2 show the loading state, and any other ordinal throws ah.p_2.
            if (ordinal == 0) {
                thiz.setLoadingVisible(false);
                VoiceRecorder vmObj = thiz.voiceRecorder;
                if (vmObj != null) {
                    vmObj.startRecording();
                }
            } else if (ordinal == 1 || ordinal == 2) {
                thiz.setLoadingVisible(true);
            } else {
                throw new ah.p_2();
            }
        }
    }

    @Override public v1_2 u(View view, v1_2 v1Obj) {
        z0.d_2 thiz0 = (z0.d_2) target;
        ArrayList listeners = thiz0.b;
        s1_2 impl = v1Obj.a;
        // Combines the insets for type masks 519 and 64, once honouring visibility and once
        // ignoring it.
        l0.b_2 insets = l0.b_2.b(impl.f(519), impl.f(64));
        l0.b_2 ignoringVisibility = l0.b_2.b(impl.g(519), impl.g(64));
        // The stored values and the listener walk change only when either inset set differs from
        // the last one seen.
        if (!insets.equals(thiz0.c) || !ignoringVisibility.equals(thiz0.d)) {
            thiz0.c = insets;
            thiz0.d = ignoringVisibility;
            // Walks the listeners from last to first. A listener whose a list is non-empty makes
            // the method throw what y3_2.g builds from that list's last index.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ArrayList runList = ((z0.a_2) listeners.get(i)).a;
                int last = runList.size() - 1;
                if (last >= 0) {
                    throw y3_2.g(last, runList);
                }
            }
        }
        // The insets are returned unmodified, so they are not consumed here.
        return v1Obj;
    }

    @Override public Object k(b8.i_2 task) throws Exception {
                if (kind == 18) {
                    eb.f_2 thiz = ((eb.f_2)target);
                    // Kind 18: a successful task deletes its report file and returns true, logging
                    // a warning if the delete fails. A failed task logs task.e() and returns
                    // false.
                    if (task.h()) {
                        ya.b_2 aObj = (ya.b_2) task.f();
                        aObj.d();
                        Log.isLoggable("FirebaseCrashlytics", 3);
                        final File c = aObj.c();
                        boolean deleted = c.delete();
                        if (deleted) {
                            c.getPath();
                            Log.isLoggable("FirebaseCrashlytics", 3);
                        } else {
                            StringBuilder initDelete = new StringBuilder("Crashlytics could not delete report file: ");
                            initDelete.append(c.getPath());
                            Log.w("FirebaseCrashlytics", initDelete.toString(), null);
                        }
                        return true;
                    } else {
                        android.util.Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.e());
                        return false;
                    }
                } else if (kind == 19) {
                    ((CountDownLatch)target).countDown();
                    return null;
                } else {
                    return (b8.i_2) ((ya.k_2)target).call();
                }
            }

    @Override public boolean onMenuItemClick(MenuItem menuItem) {
        LeaderboardFragment thiz = (LeaderboardFragment) this.target;

        // The item id and all scope values go to L. A null result means the item maps to no scope.
        LeaderboardScope nullabLeaderboardScope = (LeaderboardScope) ci.k_2.L(menuItem.getItemId(), LeaderboardScope.values());
        if (nullabLeaderboardScope != null) {
            LeaderboardViewModel viewModel = thiz.getViewModel();
            // Reselecting the current scope does nothing. A new scope is stored, published through
            // scopeUpdates.h, and then reloaded with false.
            if (nullabLeaderboardScope != viewModel.selectedScope) {
                viewModel.selectedScope = nullabLeaderboardScope;
                viewModel.scopeUpdates.h(nullabLeaderboardScope);
                viewModel.reload(false);
            }
        }
        // Returning true marks the click as handled, whether or not a scope matched.
        return true;
    }

    @Override public void onTouchExplorationStateChanged(boolean enabled) {
        k9.i_2 thiz = (k9.i_2) target;
        AutoCompleteTextView editText = thiz.h;
        if (editText != null && !tj.l_2.B(editText)) {
            View view = thiz.d;

            // IMPORTANT_FOR_ACCESSIBILITY_NO (2) while touch exploration is on, and YES (1)
            // otherwise. Nothing changes when editText is null or B returns true.
            int importantForAccessibility = enabled ? 2 : 1 ;

            view.setImportantForAccessibility(importantForAccessibility);
        }
    }
}
