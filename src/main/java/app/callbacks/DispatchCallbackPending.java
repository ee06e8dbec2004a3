/*
 * The members and kinds of app.callbacks.DispatchCallback (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into DispatchCallback when what it uses comes in.
 */
package app.callbacks;

/* the header as the first commit has it:
public final class DispatchCallback implements CategoryLookup, AccessCallback, GuardedAction, ViewAction, CandidateFactory, ValueHandler, Toolbar.OnMenuItemClickListener, PositionMapper, WorkUnit, TaskStep, ActivityResultCallback, FragmentResultListener, InsetsListener, TransformListener, EventInvoker {
*/

import access.AccessCallback;
import access.ViewAction;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodecInfo;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import async.DeferredResult;
import async.JobState;
import async.ResumableCall;
import callbacks.QueryCallback;
import callbacks.ValueHolder;
import collect.FixedList;
import collect.ListBuilder;
import collect.PackedList;
import collect.Table;
import collections.ArrayLookup;
import com.google.android.gms.internal.measurement.y3_2;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import common.Empty;
import connect.ConnectRequest;
import crash.CrashReport;
import crash.ReportCall;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardFragment;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel;
import de.blinkt.openvpn.tv.TvActivity;
import dropdown.DropdownIconHandler;
import entries.Entry;
import errors.UnmatchedCaseException;
import extract.PositionMapper;
import extract.StreamInfo;
import geometry.EdgeSizes;
import guard.GuardedAction;
import io.securevpn.android.R;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import media.MediaEntry;
import media.TrackFormat;
import media.TrackSet;
import metrics.DropReason;
import metrics.HealthMetrics;
import permissions.PermissionPrompts;
import ranking.LeaderboardTab;
import app.voice.PermissionState;
import report.ReportBuilder;
import selection.CandidateFactory;
import selection.SelectorParameters;
import selection.TrackCandidate;
import app.dispatch.ServiceDispatcher;
import signals.ResumeRequest;
import spacing.InsetsGroup;
import spacing.InsetsTracker;
import state.StatePhase;
import state.StateRelay;
import state.StateSource;
import storage.LocalEventStore;
import tasks.PendingTask;
import tasks.TaskStep;
import transform.EncoderSupport;
import transform.ItemSequence;
import transform.ItemSink;
import transform.SequenceItem;
import transform.SequenceSet;
import transform.SinkItem;
import transform.TransformController;
import transform.TransformListener;
import transform.TransformStage;
import transport.TransportRoute;
import upload.UploadScheduler;
import upload.Uploader;
import util.EventInvoker;
import util.Numbers;
import util.ValueHandler;
import views.InsetsImpl;
import views.InsetsListener;
import views.ViewSupport;
import views.WindowInsetsSnapshot;
import widgets.ViewChecks;
import work.WorkUnit;
import androidx.activity.result.ActivityResult;
import com.google.common.collect.ImmutableList;
final class DispatchCallbackPending {

    // cases of: public void onActivityResult(Object obj)
    public void onActivityResult(Object obj) {
        switch (kind) {
            case 20:
                TvActivity tvActivity = (TvActivity) target;
                ActivityResult activityResult = (ActivityResult) obj;
                ConnectRequest connectRequest = tvActivity.connectParams;
                if (connectRequest != null) {
                    // connectParams is cleared before the result is inspected, so a repeated
                    // result cannot reconnect with the same request.
                    tvActivity.connectParams = null;
                    // A z of -1 connects with the saved request; any other value shows the
                    // permission-needed toast instead.
                    if (activityResult.z == -1) {
                        tvActivity.connectProfile(connectRequest);
                        return;
                    } else {
                        tvActivity.showToastAndRunPending(tvActivity.getString(R.string.tv_vpn_permission_needed));
                        return;
                    }
                }
                return;
        }
    }

    /**
     * The stage argument is not stored, and kind is fixed at 24, so invoke takes the ValueHolder
     * branch for instances built here.
     */
    public DispatchCallback(ValueHolder holder, TransformStage stage) {
        this.kind = 24;
        this.target = holder;
    }

    @Override
    public int score(Object obj) {
        TrackFormat format = (TrackFormat) target;
        CodecDetails codec = (CodecDetails) obj;
        String mimeType = codec.mimeType;
        // A codec is accepted when its MIME type equals the format's own type or the alternative
        // type derived from the format; any other codec scores 0 before its capabilities are
        // checked.
        if (!mimeType.equals(format.mimeType) && !mimeType.equals(CodecMimeTypes.alternativeMimeType(format))) {
            return 0;
        }
        // Scores are binary: 1 only when the MIME type matches and supportsFormat(format, false)
        // also holds.
        return codec.supportsFormat(format, false) ? 1 : 0;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 8:
                ((ListBuilder) this.target).add((Entry) obj);
                break;
            default:
                ((ItemSink) this.target).receive((SinkItem) obj);
                break;
        }
    }

    @Override
    public Object apply(Object obj) {
        // The entry passes through unchanged.
        return obj;
    }

    @Override
    public int rank(MediaCodecInfo mediaCodecInfo) {
        String mimeType = (String) this.target;
        Table table = EncoderSupport.table;
        // Encoders that do not support bitrate mode 1 for the target MIME type get
        // Integer.MAX_VALUE; all others get 0, so there are only two ranks.
        return !mediaCodecInfo.getCapabilitiesForType(mimeType).getEncoderCapabilities().isBitrateModeSupported(1) ? Integer.MAX_VALUE : 0;
    }

    public void applyState(StateSource source, StatePhase phase, String detail) {
        switch (this.kind) {
            case 4:
                JobState job = (DeferredResult) this.target;
                int ordinal = phase.ordinal();
                // Only phase ordinals 1 and 3 settle the result, as TRUE and FALSE; every other
                // phase leaves the job pending.
                if (ordinal == 1) {
                    // The isDone check means only the first settling phase counts; later phases
                    // cannot overwrite the result.
                    if (!job.isDone()) {
                        job.complete(Boolean.TRUE);
                    }
                } else if (ordinal == 3) {
                    if (!job.isDone()) {
                        job.complete(Boolean.FALSE);
                    }
                }
                return;
            default:
                // The relay forwards to its current listener and drops the update when none is
                // set.
                DispatchCallback listener = ((StateRelay) this.target).listener;
                if (listener != null) {
                    listener.applyState(source, phase, detail);
                    return;
                }
                return;
        }
    }

    @Override
    public PackedList createCandidates(int index, TrackSet group, int[] support) {
        SelectorParameters parameters = (SelectorParameters) this.target;
        ListBuilder builder = FixedList.builder();
        // Builds one candidate per track in the group, with support[i] as that track's support
        // value, so support must hold at least group.length entries.
        for (int i = 0; i < group.length; i++) {
            builder.add(new TrackCandidate(index, group, i, parameters, support[i]));
        }
        return builder.build();
    }

    @Override
    public Object execute() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 13: {
                LocalEventStore store = (LocalEventStore) target;
                int initialSize = HealthMetrics.initialSize;
                ReportBuilder builder = new ReportBuilder();
                builder.window = null;
                builder.sources = new ArrayList<>();
                builder.totals = null;
                builder.label = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                HealthMetrics metrics;
                try {
                    // Each row of the dropped-events table is fed to QueryCallback together with
                    // the map and builder; the mapped result is returned as the metrics.
                    metrics = (HealthMetrics) LocalEventStore.mapCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new QueryCallback(store, map, builder, 5));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return metrics;
            }
            case 14: {
                LocalEventStore store = (LocalEventStore) target;
                // Cutoff is the current clock time minus maxAge; for example, at time 1,000,000
                // with maxAge 600,000, events stamped before 400,000 are removed.
                long cutoff = store.clock.time() - store.config.maxAge;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                int delete;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Events older than the cutoff are counted as dropped before they are deleted.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    // Counts are grouped by transport name, so each transport gets its own dropped
                    // record with reason MESSAGE_TOO_OLD.
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    // Uses the same cutoff argument as the count query, and both run in one
                    // transaction, so the rows counted are the rows deleted. The method returns
                    // the number of deleted rows.
                    delete = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return delete;
            }
            case 15: {
                LocalEventStore store = (LocalEventStore) ((Uploader) target).store;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    // Clearing the dropped counts and stamping last_metrics_upload_ms happen in
                    // one transaction, so either both are applied or neither is.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.time()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                UploadScheduler uploadScheduler = (UploadScheduler) target;
                // The ServiceDispatcher(16) work runs inside a store transaction, and its result
                // is iterated as transport routes. Each route is then passed to the work scheduler
                // with 1 and false.
                Iterator it = ((Iterable) ((LocalEventStore) uploadScheduler.store).inTransaction(new ServiceDispatcher(16))).iterator();
                while (it.hasNext()) {
                    uploadScheduler.workScheduler.schedule((TransportRoute) it.next(), 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public boolean perform(View view) {
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        int flags = BottomSheetDragHandleView.L;
        return bottomSheetDragHandleView.a();
    }

    @Override
    public long getSamplePosition(long timeUs) {
        StreamInfo streamInfo = (StreamInfo) this.target;
        // Converts microseconds to a sample index and bounds it between 0 and totalSamples - 1.
        // For example, 500,000 µs at a sample rate of 44,100 gives 22,050.
        return Numbers.constrain(timeUs * streamInfo.sampleRate / 1000000L, 0L, streamInfo.totalSamples - 1L);
    }

    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 24:
                ValueHolder holder = (ValueHolder) this.target;
                SequenceSet sequenceSet = (SequenceSet) holder.value;
                MediaEntry firstMedia = ((SequenceItem) ((ItemSequence) ((ImmutableList) sequenceSet.sequences).get(0)).items.get(0)).media;
                return;
            default:
                TransformController controller = (TransformController) this.target;
                ResumeRequest request = (ResumeRequest) obj;
                // The gate is released before the continuation is checked, so it is freed even
                // when the waiting call was cancelled.
                controller.gate.release();
                ResumableCall continuation = request.continuation;
                // Resuming only while active keeps a cancelled or finished continuation from being
                // resumed.
                if (continuation.isActive()) {
                    continuation.resumeWith(Empty.instance);
                }
                return;
        }
    }

    @Override
    public Object proceed(PendingTask task) {
        boolean enqueued;
        switch (this.kind) {
            case 18:
                // On success the report file is deleted after enqueueing. A failed delete only
                // logs a warning, and the result is still true.
                if (task.succeeded()) {
                    CrashReport report = (CrashReport) task.result();
                    report.identifier();
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    File reportFile = report.file();
                    boolean deleted = reportFile.delete();
                    enqueued = true;
                    if (deleted) {
                        reportFile.getPath();
                        Log.isLoggable("FirebaseCrashlytics", 3);
                    } else {
                        Log.w("FirebaseCrashlytics", "Crashlytics could not delete report file: " + reportFile.getPath(), null);
                    }
                } else {
                    // A failed task logs its error and returns false.
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.error());
                    enqueued = false;
                }
                return enqueued;
            case 19:
                ((CountDownLatch) this.target).countDown();
                return null;
            default:
                // Any other kind hands off to the report call and returns the task it produces.
                return (PendingTask) ((ReportCall) this.target).call();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem it) {
        LeaderboardFragment leaderboardFragment = (LeaderboardFragment) this.target;
        // The menu item id is used as an index into the tab values; when the lookup gives null,
        // nothing changes.
        LeaderboardTab leaderboardTab = (LeaderboardTab) ArrayLookup.getOrNull(it.getItemId(), LeaderboardTab.values());
        if (leaderboardTab != null) {
            LeaderboardViewModel viewModel = leaderboardFragment.getViewModel();
            // Only a change of tab updates the selection, posts it to observers and reloads, so
            // reselecting the current tab does nothing.
            if (leaderboardTab != viewModel.selectedTab) {
                viewModel.selectedTab = leaderboardTab;
                viewModel.tabUpdates.post(leaderboardTab);
                viewModel.reload(false);
            }
        }
        // The click is always reported as handled, even when the id matches no tab.
        return true;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        DropdownIconHandler handler = (DropdownIconHandler) this.target;
        AutoCompleteTextView autoCompleteTextView = handler.textView;
        // Nothing changes when there is no text view or when the field is editable.
        if (autoCompleteTextView == null || ViewChecks.isEditable(autoCompleteTextView)) {
            return;
        }
        View iconView = handler.iconView;
        // The icon gets accessibility importance 2 while touch exploration is on and 1 otherwise.
        int importance = enabled ? 2 : 1;
        WeakHashMap registry = ViewSupport.registry;
        iconView.setImportantForAccessibility(importance);
    }

    @Override
    public WindowInsetsSnapshot onApplyInsets(View view, WindowInsetsSnapshot insets) {
        InsetsTracker tracker = (InsetsTracker) this.target;
        ArrayList groups = tracker.groups;
        InsetsImpl impl = insets.impl;
        // Combines the insets for type masks 519 and 64, both as currently visible and ignoring
        // visibility, so tracking covers both sets.
        EdgeSizes visible = EdgeSizes.combine(impl.insets(519), impl.insets(64));
        EdgeSizes ignoringVisibility = EdgeSizes.combine(impl.insetsIgnoringVisibility(519), impl.insetsIgnoringVisibility(64));
        // Stored insets are replaced and groups revisited only when either combined value differs
        // from the stored one.
        if (!visible.equals(tracker.current) || !ignoringVisibility.equals(tracker.currentIgnoringVisibility)) {
            tracker.current = visible;
            tracker.currentIgnoringVisibility = ignoringVisibility;
            // Groups are visited from last to first.
            for (int i = groups.size() - 1; i >= 0; i--) {
                ArrayList members = ((InsetsGroup) groups.get(i)).members;
                int lastIndex = members.size() - 1;
                if (lastIndex >= 0) {
                    throw y3_2.g(lastIndex, members);
                }
            }
        }
        // The insets are returned as received; this listener never consumes or alters them.
        return insets;
    }

}
