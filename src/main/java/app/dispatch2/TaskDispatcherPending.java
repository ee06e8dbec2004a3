/*
 * The members and kinds of app.dispatch2.TaskDispatcher (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into TaskDispatcher when what it uses comes in.
 */
package app.dispatch2;

/* the header as the first commit has it:
public final class TaskDispatcher implements OnCompleteListener, b8.a_2, Toolbar.OnMenuItemClickListener, w1.m_2, ListenerSet.Event, OnApplyWindowInsetsListener, AccessibilityViewCommand, q4.i_2, l2.l_2, y6.b_2, x6.h, v.i_2 {
*/

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.metrics.PlaybackMetrics;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import de.blinkt.openvpn.activities.AuthHostActivity;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import de.blinkt.openvpn.feature.support.ui.list.SupportListAdapter;
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
import io.securevpn.android.R;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import p9.r0_2;
import t1.f1_2;
import t1.g1_2;
import t1.t0_2;
import app.support5.TicketRow;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.Format;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.Transformer;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.RegularImmutableList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import android.view.MenuItem;
final class TaskDispatcherPending {

    // cases of: public void invoke(Object input)
    public void invoke(Object input) {
        switch (kind) {
            // Stores the pending format by track type: 0 and 2 fill o, 1 fills p, 3 fills q, and
            // other types are ignored. Nothing is stored without a media period id.
            case 4: {
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                j2.v_2 loadData = (j2.v_2) this.second;
                MediaMetricsListener listener = (MediaMetricsListener) input;
                listener.getClass();
                MediaSource.MediaPeriodId mediaPeriodId = eventTime.d;
                if (mediaPeriodId != null) {
                    Format format = loadData.b;
                    format.getClass();
                    d2.g_2 sessionManager = listener.b;
                    Timeline timeline = eventTime.b;
                    mediaPeriodId.getClass();
                    String sessionId = sessionManager.c(timeline, mediaPeriodId);
                    i5.l_2 pendingFormat = new i5.l_2(format, sessionId);
                    int trackType = loadData.a;
                    if (trackType != 0) {
                        if (trackType == 1) {
                            listener.p = pendingFormat;
                            return;
                        }
                        if (trackType != 2) {
                            if (trackType != 3) {
                                return;
                            }
                            listener.q = pendingFormat;
                            return;
                        }
                    }
                    listener.o = pendingFormat;
                }
                return;
            }
            default: {
                Transformer exporter = (Transformer) this.first;
                ExportException exportError = (ExportException) this.second;
                app.media.ContinuationHolder continuationHolder = (app.media.ContinuationHolder) input;
                exporter.q.getClass();
                exporter.n.a();
                CancellableContinuation cont = continuationHolder.continuation;
                int errorCode = exportError.z;
                // Codes missing from the name map are logged as "invalid error code" instead of
                // failing.
                Object errorName = ExportException.A.G.get(errorCode);
                Intrinsics.checkNotNullParameter("video: export failed (" + (String) (errorName == null ? "invalid error code" : errorName) + ")", "msg");
                // The continuation is resumed with the failure only when w is true.
                if (cont.w()) {
                    cont.resumeWith(ResultKt.createFailure(new app.media.ImageEncodingException("export", exportError)));
                }
                return;
            }
        }
    }

    @Override
    public Object a(v.h task) {
        switch (kind) {
            case 18: {
                Executor executor = (Executor) first;
                ef.b0_2 foregroundTask = (ef.b0_2) second;
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                z4.o_2 runnable = new z4.o_2(atomicBoolean, 0);
                // The cancellation hook and the executed task share one AtomicBoolean. The hook is
                // registered only when task.c is non-null.
                v.g_2 cancellation = task.c;
                if (cancellation != null) {
                    cancellation.a(runnable, z4.l_2.INSTANCE);
                }
                executor.execute(new a5.f_2(atomicBoolean, task, foregroundTask, 26));
                // Case 18 returns a fixed label; every other kind returns ci.n_2.a.
                return "setForegroundAsync";
            }
            default: {
                Executor executor2 = (Executor) first;
                Lambda function0 = (Lambda) second;
                AtomicBoolean atomicBoolean2 = new AtomicBoolean(false);
                z4.o_2 runnable2 = new z4.o_2(atomicBoolean2, 1);
                v.g_2 cancellation2 = task.c;
                if (cancellation2 != null) {
                    cancellation2.a(runnable2, z4.l_2.INSTANCE);
                }
                executor2.execute(new a5.f_2(atomicBoolean2, task, (Function0) function0));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Queries events for the requested priority first, then tops up from every other priority in
     * declaration order until config.b events are held. For example, with config.b at 100 and 70
     * first hits, the next priority is asked for at most 30.
     */
    @Override
    public Object apply(Object o) {
        x6.j_2 store = (x6.j_2) this.first;
        p6.k_2 request = (p6.k_2) this.second;
        SQLiteDatabase db = (SQLiteDatabase) o;
        x6.a_2 config = store.C;
        ArrayList results = store.e(db, request, config.b);
        for (Priority p : m6.d_2.values()) {
            // The requested priority is skipped here because it was already queried above.
            if (p != request.c) {
                int limit = config.b - results.size();
                if (limit <= 0) {
                    break;
                }
                results.addAll(store.e(db, request.b(p), limit));
            }
        }
        HashMap hashMap = new HashMap<>();
        // Builds a comma list with no trailing comma. For example, ids 4 and 7 give "event_id IN
        // (4,7)".
        StringBuilder inQuery = new StringBuilder("event_id IN (");
        for (int i = 0; i < results.size(); i++) {
            inQuery.append(((x6.b_2) results.get(i)).a);
            if (i < results.size() - 1) {
                inQuery.append(',');
            }
        }
        inQuery.append(')');
        Cursor cursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, inQuery.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Keys are boxed longs on both put and get, so lookups by the same id match.
                Set set = (Set) hashMap.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    hashMap.put(eventId, set);
                }
                set.add(new x6.i_2(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        // Attach the collected metadata to each matching event
        ListIterator lit = results.listIterator();
        while (lit.hasNext()) {
            x6.b_2 event = (x6.b_2) lit.next();
            long id = event.a;
            // Events with no metadata rows are left in the list unchanged.
            if (!hashMap.containsKey(id)) {
                continue;
            }
            p6.i_2 builder = event.c.c();
            for (x6.i_2 item : (Set<x6.i_2>) hashMap.get(id)) {
                builder.a(item.a, item.b);
            }
            p6.k_2 eventRequest = event.b;
            TransportContext updated = builder.b();
            // Replaces the event in place through the iterator, so the list keeps its order and
            // the loop is not disturbed.
            lit.set(new x6.b_2(id, eventRequest, updated));
        }
        return results;
    }

    @Override
    public void c(Object o, t1.p_2 eventTime) {
        DefaultAnalyticsCollector analyticsCollector = (DefaultAnalyticsCollector) this.first;
        t0_2 player = (t0_2) this.second;
        MediaMetricsListener listener = (MediaMetricsListener) o;
        SparseArray eventTimes = analyticsCollector.D;
        // Copies the shared event time for every flag in this batch before any listener work. A
        // flag with no stored time fails the getClass check and throws before any state changes.
        SparseArray sparseArray = new SparseArray<>(eventTime.a.size());
        for (int i = 0; i < eventTime.a.size(); i++) {
            int eventFlag = eventTime.a(i);
            AnalyticsListener.EventTime flagTime = (AnalyticsListener.EventTime) eventTimes.get(eventFlag);
            flagTime.getClass();
            sparseArray.append(eventFlag, flagTime);
        }
        listener.getClass();
        if (eventTime.a.size() != 0) {
            for (int i = 0; i < eventTime.a.size(); i++) {
                int eventFlag = eventTime.a(i);
                AnalyticsListener.EventTime flagTime = (AnalyticsListener.EventTime) sparseArray.get(eventFlag);
                flagTime.getClass();
                // Flags 0 and 11 rebuild sessions under the session manager's lock. Every other
                // flag goes to e directly.
                if (eventFlag == 0) {
                    d2.g_2 sessionManager = listener.b;
                    synchronized (sessionManager) {
                        sessionManager.d.getClass();
                        Timeline previousTimeline = sessionManager.e;
                        sessionManager.e = flagTime.b;
                        Iterator it = sessionManager.c.values().iterator();
                        while (it.hasNext()) {
                            d2.f_2 session = (d2.f_2) it.next();
                            // A session survives only when b accepts the timeline change and a
                            // does not match this event time. All other sessions are removed, and
                            // those with e set are notified.
                            if (session.b(previousTimeline, sessionManager.e) && !session.a(flagTime)) {
                                continue;
                            }
                            it.remove();
                            if (session.e) {
                                // The current session is handed to a before its removal is
                                // reported.
                                if (session.a.equals(sessionManager.f)) {
                                    sessionManager.a(session);
                                }
                                sessionManager.d.d(flagTime, session.a);
                            }
                        }
                        sessionManager.d(flagTime);
                    }
                } else if (eventFlag == 11) {
                    d2.g_2 sessionManager = listener.b;
                    int reason = listener.k;
                    synchronized (sessionManager) {
                        sessionManager.d.getClass();
                        boolean z3 = reason == 0;
                        Iterator it = sessionManager.c.values().iterator();
                        while (it.hasNext()) {
                            d2.f_2 session = (d2.f_2) it.next();
                            if (session.a(flagTime)) {
                                it.remove();
                                if (session.e) {
                                    boolean isCurrent = session.a.equals(sessionManager.f);
                                    if (z3 && isCurrent) {
                                        boolean z4 = session.f;
                                    }
                                    if (isCurrent) {
                                        sessionManager.a(session);
                                    }
                                    sessionManager.d.d(flagTime, session.a);
                                }
                            }
                        }
                        sessionManager.d(flagTime);
                    }
                } else {
                    listener.b.e(flagTime);
                }
            }
            // Read once so that every report in this pass uses the same timestamp.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (eventTime.a.get(0)) {
                AnalyticsListener.EventTime timelineTime = (AnalyticsListener.EventTime) sparseArray.get(0);
                timelineTime.getClass();
                if (listener.j != null) {
                    listener.c(timelineTime.b, timelineTime.d);
                }
            }
            if (eventTime.a.get(2) && listener.j != null) {
                // Find the first selected format that carries DRM data
                p9.a_2 groups = ((ExoPlayerImpl) player).D().a.listIterator(0);
                t1.n_2 drmInitData;
                search:
                while (true) {
                    if (!groups.hasNext()) {
                        drmInitData = null;
                        break;
                    }
                    f1_2 group = (f1_2) groups.next();
                    for (int j = 0; j < group.a; j++) {
                        if (group.e[j]) {
                            drmInitData = group.b.d[j].q;
                            if (drmInitData != null) {
                                break search;
                            }
                        }
                    }
                }
                if (drmInitData != null) {
                    PlaybackMetrics.Builder builder = (PlaybackMetrics.Builder) listener.j;
                    // Uses the first scheme that matches one of the three known UUIDs. If none
                    // match, type 1 is reported.
                    int schemeIndex = 0;
                    while (true) {
                        int drmType;
                        if (schemeIndex < drmInitData.C) {
                            UUID uuid = drmInitData.z[schemeIndex].A;
                            if (uuid.equals(t1.g_2.d)) {
                                drmType = 3;
                            } else if (uuid.equals(t1.g_2.e)) {
                                drmType = 2;
                            } else {
                                if (!uuid.equals(t1.g_2.c)) {
                                    schemeIndex++;
                                    continue;
                                }
                                drmType = 6;
                            }
                        } else {
                            drmType = 1;
                        }
                        androidx.media3.ui.f0_2.p(builder, drmType);
                        break;
                    }
                }
            }
            if (eventTime.a.get(1011)) {
                listener.z++;
            }
            // A pending error is reported once and then cleared below, so later passes do not
            // report it again.
            PlaybackException error = listener.n;
            int state = 13;
            if (error != null) {
                // Map the pending playback error to an error code and sub code
                int errorCode = error.z;
                Context context = listener.a;
                boolean isLoading = listener.v == 4;
                a6.c_2 errorInfo;
                // Code 1001 skips the cause analysis entirely and maps straight to 20.
                if (errorCode != 1001) {
                    int rendererFormatSupport;
                    boolean isRendererError;
                    if (error instanceof c2.n_2) {
                        c2.n_2 rendererException = (c2.n_2) error;
                        isRendererError = rendererException.B == 1;
                        rendererFormatSupport = rendererException.F;
                    } else {
                        rendererFormatSupport = 0;
                        isRendererError = false;
                    }
                    Throwable throwable = error.getCause();
                    // The cause must be non-null here; a null cause throws from the getClass
                    // check.
                    throwable.getClass();
                    if (throwable instanceof IOException) {
                        if (throwable instanceof HttpDataSource.InvalidResponseCodeException) {
                            int responseCode = ((HttpDataSource.InvalidResponseCodeException) throwable).C;
                            errorInfo = new a6.c_2(5, responseCode, 2);
                        } else if (!(throwable instanceof y1.u_2) && !(throwable instanceof ParserException)) {
                            boolean isHttpException = throwable instanceof y1.t_2;
                            if (!isHttpException && !(throwable instanceof y1.b0_2)) {
                                if (errorCode == 1002) {
                                    errorInfo = new a6.c_2(21, 0, 2);
                                } else if (throwable instanceof f2.d_2) {
                                    Throwable drmError = throwable.getCause();
                                    drmError.getClass();
                                    int sdkInt = w1.b0_2.a_3;
                                    // MediaDrmStateException and its diagnostic info need API 21,
                                    // and MediaDrmResetException needs API 23, so those checks are
                                    // gated on the SDK level.
                                    if (sdkInt >= 21 && drmError instanceof MediaDrm.MediaDrmStateException) {
                                        int diagnosticCode = w1.b0_2.r(((MediaDrm.MediaDrmStateException) drmError).getDiagnosticInfo());
                                        int drmErrorCode;
                                        // This mapping must stay the same as the one for
                                        // MediaCodec.CryptoException further down.
                                        switch (w1.b0_2.q(diagnosticCode)) {
                                            case 6002:
                                                drmErrorCode = 24;
                                                break;
                                            case 6003:
                                                drmErrorCode = 28;
                                                break;
                                            case 6004:
                                                drmErrorCode = 25;
                                                break;
                                            case 6005:
                                                drmErrorCode = 26;
                                                break;
                                            default:
                                                drmErrorCode = 27;
                                                break;
                                        }
                                        errorInfo = new a6.c_2(drmErrorCode, diagnosticCode, 2);
                                    } else if (sdkInt >= 23 && drmError instanceof MediaDrmResetException) {
                                        errorInfo = new a6.c_2(27, 0, 2);
                                    } else if (drmError instanceof NotProvisionedException) {
                                        errorInfo = new a6.c_2(24, 0, 2);
                                    } else if (drmError instanceof DeniedByServerException) {
                                        errorInfo = new a6.c_2(29, 0, 2);
                                    } else if (drmError instanceof f2.l_2) {
                                        errorInfo = new a6.c_2(23, 0, 2);
                                    } else if (drmError instanceof f2.a_2) {
                                        errorInfo = new a6.c_2(28, 0, 2);
                                    } else {
                                        errorInfo = new a6.c_2(30, 0, 2);
                                    }
                                } else if (throwable instanceof y1.q_2 && throwable.getCause() instanceof FileNotFoundException) {
                                    Throwable fileError = throwable.getCause();
                                    fileError.getClass();
                                    Throwable errnoCause = fileError.getCause();
                                    // A permission failure (EACCES) underneath the missing file
                                    // gives 32. Any other cause gives 31.
                                    if (w1.b0_2.a_3 >= 21 && errnoCause instanceof ErrnoException
                                            && ((ErrnoException) errnoCause).errno == OsConstants.EACCES) {
                                        errorInfo = new a6.c_2(32, 0, 2);
                                    } else {
                                        errorInfo = new a6.c_2(31, 0, 2);
                                    }
                                } else {
                                    errorInfo = new a6.c_2(9, 0, 2);
                                }
                            } else if (w1.r_2.f(context).g() != 1) {
                                Throwable networkCause = throwable.getCause();
                                if (networkCause instanceof UnknownHostException) {
                                    errorInfo = new a6.c_2(6, 0, 2);
                                } else if (networkCause instanceof SocketTimeoutException) {
                                    errorInfo = new a6.c_2(7, 0, 2);
                                } else if (!isHttpException || ((y1.t_2) throwable).B != 1) {
                                    errorInfo = new a6.c_2(8, 0, 2);
                                } else {
                                    errorInfo = new a6.c_2(4, 0, 2);
                                }
                            } else {
                                errorInfo = new a6.c_2(3, 0, 2);
                            }
                        } else {
                            // y1.u_2 and t1.m0_2 map to 10 while v is 4, and to 11 otherwise.
                            errorInfo = new a6.c_2(isLoading ? 10 : 11, 0, 2);
                        }
                    } else if (isRendererError && (rendererFormatSupport == 0 || rendererFormatSupport == 1)) {
                        errorInfo = new a6.c_2(35, 0, 2);
                    } else if (isRendererError && rendererFormatSupport == 3) {
                        errorInfo = new a6.c_2(15, 0, 2);
                    } else if (!isRendererError || rendererFormatSupport != 2) {
                        if (throwable instanceof h2.r_2) {
                            int diagnosticCode = w1.b0_2.r(((h2.r_2) throwable).C);
                            errorInfo = new a6.c_2(13, diagnosticCode, 2);
                        } else if (throwable instanceof h2.m_2) {
                            errorInfo = new a6.c_2(14, ((h2.m_2) throwable).z, 2);
                        } else if (throwable instanceof OutOfMemoryError) {
                            errorInfo = new a6.c_2(14, 0, 2);
                        } else if (throwable instanceof e2.o_2) {
                            errorInfo = new a6.c_2(17, ((e2.o_2) throwable).z, 2);
                        } else if (throwable instanceof e2.p_2) {
                            errorInfo = new a6.c_2(18, ((e2.p_2) throwable).z, 2);
                        } else if (throwable instanceof MediaCodec.CryptoException) {
                            int cryptoErrorCode = ((MediaCodec.CryptoException) throwable).getErrorCode();
                            int drmErrorCode;
                            switch (w1.b0_2.q(cryptoErrorCode)) {
                                case 6002:
                                    drmErrorCode = 24;
                                    break;
                                case 6003:
                                    drmErrorCode = 28;
                                    break;
                                case 6004:
                                    drmErrorCode = 25;
                                    break;
                                case 6005:
                                    drmErrorCode = 26;
                                    break;
                                default:
                                    drmErrorCode = 27;
                                    break;
                            }
                            errorInfo = new a6.c_2(drmErrorCode, cryptoErrorCode, 2);
                        } else {
                            errorInfo = new a6.c_2(22, 0, 2);
                        }
                    } else {
                        errorInfo = new a6.c_2(23, 0, 2);
                    }
                } else {
                    errorInfo = new a6.c_2(20, 0, 2);
                }
                // The elapsed time is measured from d, the same base every report here uses.
                listener.c.reportPlaybackErrorEvent(d2.h.d().setTimeSinceCreatedMillis(elapsedRealtime - listener.d)
                        .setErrorCode(errorInfo.b).setSubErrorCode(errorInfo.c).setException(error).build());
                listener.A = true;
                listener.n = null;
            }
            if (eventTime.a.get(2)) {
                g1_2 tracks = ((ExoPlayerImpl) player).D();
                boolean hasVideo = tracks.a(2);
                boolean hasAudio = tracks.a(1);
                boolean hasText = tracks.a(3);
                // Stale formats are cleared only when at least one video, audio or text track
                // exists. With no tracks at all, the reported formats are kept.
                if (hasVideo || hasAudio || hasText) {
                    // A type that is no longer present has its reported format reset and a null
                    // format sent once.
                    if (!hasVideo && !w1.b0_2.a(listener.r, null)) {
                        listener.r = null;
                        listener.e(1, elapsedRealtime, null);
                    }
                    if (!hasAudio && !w1.b0_2.a(listener.s, null)) {
                        listener.s = null;
                        listener.e(0, elapsedRealtime, null);
                    }
                    if (!hasText && !w1.b0_2.a(listener.t, null)) {
                        listener.t = null;
                        listener.e(2, elapsedRealtime, null);
                    }
                }
            }
            // Pending formats are applied only when a accepts them. After that the slot is cleared
            // so the same format is not applied twice.
            if (listener.a(listener.o)) {
                Format videoFormat = (Format) listener.o.z;
                // The pending video format stays pending while t is -1 and is consumed on a later
                // pass.
                if (videoFormat.t != -1) {
                    if (!w1.b0_2.a(listener.r, videoFormat)) {
                        listener.r = videoFormat;
                        listener.e(1, elapsedRealtime, videoFormat);
                    }
                    listener.o = null;
                }
            }
            if (listener.a(listener.p)) {
                Format audioFormat = (Format) listener.p.z;
                if (!w1.b0_2.a(listener.s, audioFormat)) {
                    listener.s = audioFormat;
                    listener.e(0, elapsedRealtime, audioFormat);
                }
                listener.p = null;
            }
            if (listener.a(listener.q)) {
                Format textFormat = (Format) listener.q.z;
                if (!w1.b0_2.a(listener.t, textFormat)) {
                    listener.t = textFormat;
                    listener.e(2, elapsedRealtime, textFormat);
                }
                listener.q = null;
            }
            int networkType;
            // Maps g to the reported network type, with unlisted values giving 1. A report is sent
            // only when the type changes.
            switch (w1.r_2.f(listener.a).g()) {
                case 0:
                    networkType = 0;
                    break;
                case 1:
                    networkType = 9;
                    break;
                case 2:
                    networkType = 2;
                    break;
                case 3:
                    networkType = 4;
                    break;
                case 4:
                    networkType = 5;
                    break;
                case 5:
                    networkType = 6;
                    break;
                case 7:
                    networkType = 3;
                    break;
                case 9:
                    networkType = 8;
                    break;
                case 10:
                    networkType = 7;
                    break;
                default:
                    networkType = 1;
                    break;
            }
            if (networkType != listener.m) {
                listener.m = networkType;
                listener.c.reportNetworkEvent(d2.h.c().setNetworkType(networkType)
                        .setTimeSinceCreatedMillis(elapsedRealtime - listener.d).build());
            }
            ExoPlayerImpl exoPlayer = (ExoPlayerImpl) player;
            // u is cleared whenever the player leaves state 2.
            if (exoPlayer.H() != 2) {
                listener.u = false;
            }
            exoPlayer.d0();
            // w is cleared when j0.f is null and set only when flag 10 is in this batch. Otherwise
            // it keeps its previous value.
            if (exoPlayer.j0.f == null) {
                listener.w = false;
            } else if (eventTime.a.get(10)) {
                listener.w = true;
            }
            // Derive the reported playback state; a fatal error keeps the failed state
            int playerState = exoPlayer.H();
            if (listener.u) {
                state = 5;
            } else if (!listener.w) {
                if (playerState == 4) {
                    state = 11;
                } else if (playerState == 2) {
                    int previousState = listener.l;
                    // A buffering state that follows 0, 2 or 12 is reported as 2. After any other
                    // state it becomes 7, 10 or 6, depending on G and j0.n.
                    if (previousState != 0 && previousState != 2 && previousState != 12) {
                        if (!exoPlayer.G()) {
                            state = 7;
                        } else {
                            exoPlayer.d0();
                            if (exoPlayer.j0.n != 0) {
                                state = 10;
                            } else {
                                state = 6;
                            }
                        }
                    } else {
                        state = 2;
                    }
                } else if (playerState == 3) {
                    if (!exoPlayer.G()) {
                        state = 4;
                    } else {
                        exoPlayer.d0();
                        if (exoPlayer.j0.n != 0) {
                            state = 9;
                        } else {
                            state = 3;
                        }
                    }
                } else if (playerState != 1 || listener.l == 0) {
                    state = listener.l;
                } else {
                    state = 12;
                }
            }
            // A state report is sent only on change, and it sets A as a pending error does.
            if (listener.l != state) {
                listener.l = state;
                listener.A = true;
                listener.c.reportPlaybackStateEvent(d2.h.g().setState(listener.l)
                        .setTimeSinceCreatedMillis(elapsedRealtime - listener.d).build());
            }
            // Flag 1028 closes the current session first, then drops every session. Only those
            // with e set are reported, and only when a listener is attached.
            if (eventTime.a.get(1028)) {
                d2.g_2 sessionManager = listener.b;
                AnalyticsListener.EventTime releaseTime = (AnalyticsListener.EventTime) sparseArray.get(1028);
                releaseTime.getClass();
                synchronized (sessionManager) {
                    String currentSessionId = sessionManager.f;
                    if (currentSessionId != null) {
                        d2.f_2 currentSession = (d2.f_2) sessionManager.c.get(currentSessionId);
                        currentSession.getClass();
                        sessionManager.a(currentSession);
                    }
                    Iterator it = sessionManager.c.values().iterator();
                    while (it.hasNext()) {
                        d2.f_2 session = (d2.f_2) it.next();
                        it.remove();
                        if (session.e) {
                            MediaMetricsListener sessionListener = sessionManager.d;
                            if (sessionListener != null) {
                                sessionListener.d(releaseTime, session.a);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public RegularImmutableList d(int groupNumber, TrackGroup group, int[] formatSupport) {
        switch (kind) {
            // Finds the smallest pixel count among formats that fill at least 98% of the viewport
            // fitted to their aspect ratio. Formats above that count are then flagged as outside
            // the limit.
            case 10: {
                l2.h parameters = (l2.h) first;
                int groupSupport = ((int[]) second)[groupNumber];
                int viewportWidth = parameters.e;
                int viewportHeight = parameters.f;
                boolean orientationMayChange = parameters.g;
                int maxPixels;
                // If either viewport side is Integer.MAX_VALUE there is no limit, and every format
                // counts as within it.
                if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
                    maxPixels = Integer.MAX_VALUE;
                    for (int i = 0; i < group.a; i++) {
                        Format format = group.d[i];
                        int width = format.s;
                        int height = format.t;
                        // Formats with a non-positive side are ignored when picking the limit.
                        if (width > 0 && height > 0) {
                            int fitHeight;
                            int fitWidth;
                            // When orientation may change and the format's orientation differs
                            // from the viewport's, the viewport sides are swapped. For example, a
                            // 1080x1920 viewport becomes a 1920-wide, 1080-high fit for a
                            // 1920x1080 format.
                            if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                                fitHeight = viewportWidth;
                                fitWidth = viewportHeight;
                            } else {
                                fitWidth = viewportWidth;
                                fitHeight = viewportHeight;
                            }
                            int widthByHeight = width * fitHeight;
                            int heightByWidth = height * fitWidth;
                            Point point;
                            if (widthByHeight >= heightByWidth) {
                                point = new Point(fitWidth, w1.b0_2.e(heightByWidth, width));
                            } else {
                                point = new Point(w1.b0_2.e(widthByHeight, height), fitHeight);
                            }
                            int formatWidth = format.s;
                            int pixels = formatWidth * height;
                            // The 98% margin lets near-full sizes count. For example, with point.x
                            // at 1920 the floor is (int) 1881.6 = 1881, so a width of 1882 passes.
                            if (formatWidth >= (int) (point.x * 0.98F) && height >= (int) (point.y * 0.98F) && pixels < maxPixels) {
                                maxPixels = pixels;
                            }
                        }
                    }
                } else {
                    maxPixels = Integer.MAX_VALUE;
                }
                ImmutableList.Builder mBuilder = r0_2.s();
                for (int i = 0; i < group.a; i++) {
                    Format format = group.d[i];
                    int width = format.s;
                    int height;
                    int pixelCount;
                    if (width != -1 && (height = format.t) != -1) {
                        pixelCount = width * height;
                    } else {
                        pixelCount = -1;
                    }
                    // A format of unknown size (-1 on either side) counts as within the limit only
                    // when there is no limit at all.
                    boolean withinMaxPixels = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
                    mBuilder.a(new l2.n_2(groupNumber, group, i, parameters, formatSupport[i], groupSupport, withinMaxPixels));
                }
                return mBuilder.g();
            }
            default: {
                l2.h parameters2 = (l2.h) first;
                String selectionHint = (String) second;
                ImmutableList.Builder mBuilder2 = r0_2.s();
                // Builds one candidate per track, each carrying the same selection hint.
                for (int i = 0; i < group.a; i++) {
                    mBuilder2.a(new l2.k_2(groupNumber, group, i, parameters2, formatSupport[i], selectionHint));
                }
                return mBuilder2.g();
            }
        }
    }

    @Override
    public Object execute() {
        switch (kind) {
            // The delete runs only when there is at least one event, so no statement with an empty
            // id list is compiled.
            case 14: {
                w6.h uploader = (w6.h) first;
                Iterable events = (Iterable) second;
                x6.j_2 store = (x6.j_2) uploader.c;
                store.getClass();
                if (events.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + x6.j_2.o(events);
                    store.a().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                w6.h uploader = (w6.h) first;
                // For each key, records its count under INVALID_PAYLOD in the event store.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) second).entrySet()) {
                    x6.c_2 eventStore = uploader.i;
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((x6.j_2) eventStore).j(count, s6.c_2.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    @Override
    public boolean h(View view) {
        // Invokes the delete callback for the long-pressed row and returns true, so the press
        // counts as handled.
        SupportListAdapter supportListAdapter = (SupportListAdapter) this.first;
        TicketRow ticketRow = (TicketRow) this.second;
        supportListAdapter.onDelete.invoke(ticketRow);
        return true;
    }

    @Override
    public Object l(Task value) {
        try {
            switch (kind) {
                case 1: {
                    // Removes the key under the deduplicator's lock so a later request for it is
                    // not treated as a duplicate. The value passes through unchanged.
                    ac.k_2 deduplicator = (ac.k_2) this.first;
                    String key = (String) this.second;
                    synchronized (deduplicator) {
                        ((t.f_2) deduplicator.b).remove(key);
                    }
                    return value;
                }
                case 12:
                    return ((rc.j_2) this.first).b(value, 0L, (HashMap) this.second);
                default: {
                    rc.o_2 client = (rc.o_2) this.first;
                    Task task = (Task) this.second;
                    HttpURLConnection connection = null;
                    Integer responseCode = null;
                    try {
                        if (!task.h()) {
                            Exception exception = task.e();
                            throw new IOException(exception);
                        }
                        // b is true only while the connection is in progress. The finally block
                        // resets it on every path.
                        synchronized (client) {
                            client.b = true;
                        }
                        connection = (HttpURLConnection) task.f();
                        responseCode = connection.getResponseCode();
                        // Only a 200 response sets c to 8 and processes the connection body.
                        if (responseCode == 200) {
                            synchronized (client) {
                                client.c = 8;
                            }
                            client.o.d(0, rc.m_2.f);
                            client.j(connection).d();
                        }
                    } catch (IOException failure) {
                        // Connection failures are handled as retryable below
                    } finally {
                        rc.o_2.b(connection);
                        synchronized (client) {
                            client.b = false;
                        }
                        // With no response code at all, the attempt counts as retryable. Otherwise
                        // rc.o_2.d decides from the status code.
                        boolean retryable = responseCode == null || rc.o_2.d(responseCode);
                        if (retryable) {
                            client.n.getClass();
                            client.k(new Date(System.currentTimeMillis()));
                        }
                        if (retryable || responseCode == 200) {
                            client.h();
                        } else {
                            String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
                            // For 403 the message is read from the error stream. Other
                            // non-retryable codes use the fixed text with the status code.
                            String errorMessage = responseCode == 403 ? rc.o_2.f(connection.getErrorStream()) : message;
                            new qc.h(errorMessage, responseCode, 0);
                            client.g();
                        }
                    }
                    return Tasks.forResult(null);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public WindowInsetsCompat s(View view, WindowInsetsCompat windowInsets) {
        switch (kind) {
            case 5: {
                View view2 = (View) this.first;
                AuthHostActivity activity = (AuthHostActivity) this.second;
                int i = AuthHostActivity.DEFAULT_TAB;
                // Side insets pad the view horizontally with its top and bottom set to 0. The top
                // inset goes to view2, keeping view2's other padding.
                WindowInsetsCompat.Impl insetsImpl = windowInsets.a;
                Insets bar = insetsImpl.f(519);
                // Tap-outside dismissal is enabled only while f(8) reports a positive d.
                boolean imeVisible = insetsImpl.f(8).d > 0;
                int left = bar.a_3;
                int top = bar.b;
                view.setPadding(left, 0, bar.c, 0);
                Intrinsics.checkNotNull(view2);
                view2.setPadding(view2.getPaddingLeft(), top, view2.getPaddingRight(), view2.getPaddingBottom());
                activity.topInset = top;
                activity.dismissOnTapOutside = imeVisible;
                // Returns the same insets object, leaving them for other listeners.
                return windowInsets;
            }
            default: {
                LinearLayout layout = (LinearLayout) this.first;
                int[] interfaceExtras = (int[]) this.second;
                // The padding is applied by applyImePadding, and the insets are passed on
                // unchanged.
                SupportComposerFragment.applyImePadding(layout, interfaceExtras, windowInsets);
                return windowInsets;
            }
        }
    }

    @Override
    public void z(Task response) {
        ((ac.h) this.first).a((Intent) this.second);
    }

    // cases of: public boolean onMenuItemClick(MenuItem menuItem)
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (kind) {
            case 2: {
                app.attach.AttachmentPicker attachmentPicker = (app.attach.AttachmentPicker) this.first;
                Fragment fragment = attachmentPicker.fragment;
                app.attach.PickerOffer offer = (app.attach.PickerOffer) this.second;
                int itemId = menuItem.getItemId();
                boolean handled = true;
                // Item 1 opens the library, 3 and 4 use the camera for photo or video. Any other
                // id returns false so the click stays unhandled.
                if (itemId != 1) {
                    if (itemId != 3 && itemId != 4) {
                        handled = false;
                    } else {
                        app.attach.AttachmentPicker.trackAttachTap("camera");
                        app.attach.MediaKind mediaKind;
                        if (menuItem.getItemId() == 3) {
                            mediaKind = app.attach.MediaKind.PHOTO;
                        } else {
                            mediaKind = app.attach.MediaKind.VIDEO;
                        }
                        FragmentActivity hostActivity = fragment.l();
                        if (hostActivity != null) {
                            attachmentPicker.attachmentKind = mediaKind;
                            // With the camera permission granted, capture starts on the
                            // application context through the fragment's coroutine scope. Without
                            // a context, nothing happens.
                            if (j0.a_2.a(hostActivity, "android.permission.CAMERA") == 0) {
                                Context context = fragment.n();
                                if (context != null) {
                                    Context appContext = context.getApplicationContext();
                                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new app.attach.AttachMediaCoroutine(appContext, attachmentPicker, mediaKind, null));
                                }
                            } else {
                                boolean showRationale = i0.b_2.k(hostActivity, "android.permission.CAMERA");
                                // If permission was already asked for and k returns false, the
                                // denied dialog is shown instead of asking again.
                                if (attachmentPicker.permissionAsked && !showRationale) {
                                    attachmentPicker.showCameraDeniedDialog();
                                } else {
                                    // The asked flag is set and stored before the request is
                                    // launched, so the next denial takes the dialog branch.
                                    attachmentPicker.permissionAsked = true;
                                    Context appContext2 = hostActivity.getApplicationContext();
                                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new app.attach.SetCameraAskedCoroutine(appContext2, null));
                                    attachmentPicker.cameraPermissionLauncher.a("android.permission.CAMERA");
                                }
                            }
                        }
                    }
                } else {
                    app.attach.AttachmentPicker.trackAttachTap("library");
                    e.e_2 mediaType = offer.imageOnly ? e.c_2.a : e.d_2.a;
                    PickVisualMediaRequest pickRequest = new PickVisualMediaRequest();
                    pickRequest.a = mediaType;
                    try {
                        // Mode 1 uses the picker launcher, 2 the media launcher, and any other
                        // value the document launcher.
                        int pickMode = offer.pickMode;
                        if (pickMode != 1) {
                            if (pickMode != 2) {
                                attachmentPicker.documentLauncher.a(pickRequest);
                            } else {
                                attachmentPicker.mediaLauncher.a(pickRequest);
                            }
                        } else {
                            attachmentPicker.pickerLauncher.a(pickRequest);
                        }
                    } catch (ActivityNotFoundException notFound) {
                        ((Function1) attachmentPicker.onMessage)
                                .invoke(new attach.AttachMessage(null, null, null, R.string.support_attach_photo_failed, 7));
                    }
                }
                return handled;
            }
            default: {
                SupportListFragment supportListFragment = (SupportListFragment) this.first;
                TicketRow ticketRow = (TicketRow) this.second;
                // Only item 1 triggers a delete confirmation. Every item still returns true.
                if (menuItem.getItemId() == 1) {
                    supportListFragment.confirmDelete2(ticketRow);
                }
                return true;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (kind) {
        }
    }

}
