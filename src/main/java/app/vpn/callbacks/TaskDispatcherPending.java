/*
 * The members and kinds of app.vpn.callbacks.TaskDispatcher (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into TaskDispatcher when what it uses comes in.
 */
package app.vpn.callbacks;

/* the header as the first commit has it:
public final class TaskDispatcher implements HostOutcome, accessibility.ViewAction, base.Mapper,
        accessibility.ExplorationStateListener, selection.CandidateFactory, util.ValueConsumer, Toolbar.OnMenuItemClickListener,
        extractor.TimestampConverter, sync.GuardedWork, Continuation, viewcompat.InsetsListener,
        transform.CodecScorer, util.ListenerEvent, ActivityResultCallback, FragmentResultListener {
*/

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodecInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import androidx.fragment.app.FragmentActivity;
import app.connect.ConnectTarget;
import app.playback.PermissionStatus;
import app.playback.VoiceRecorder;
import arrays.ArrayUtils;
import checks.NullChecks;
import collect.FixedList;
import collect.ReadOnlyList;
import collect.ScanResult2;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import coroutines.CompletableDeferred2;
import coroutines.DeferredJob;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.tv.TvActivity;
import de.blinkt.openvpn.tv.TvSignInFragment;
import io.securevpn.android.R;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import media.MediaEntry;
import media.TrackGroupInfo;
import app.media.ContinuationHolder;
import transform.ExportCoordinator;
import transform.ExportEvent;
import transform.ExportOptions;
import transform.OpenVpnEngine;
import util.ConstantsHolder;
import viewcompat.InsetsImpl;
import viewcompat.InsetsSnapshot;
import viewcompat.ViewTagStore;
import androidx.activity.result.ActivityResult;
import androidx.core.graphics.Insets;
import com.google.common.collect.ImmutableList;
import kotlin.NoWhenBranchMatchedException;
/**
 * Each method picks its branch from kind and casts target (or obj) to the type that branch
 * expects, so a kind paired with a target of another type throws ClassCastException.
 */
final class TaskDispatcherPending {

    // cases of: public void onActivityResult(Object result)
    public void onActivityResult(Object result) {
        // Kind 26 handles the record-audio permission answer for a FeedbackSheetFragment; any
        // other kind treats obj as a TvActivity and result as an ActivityResult.
        switch (kind) {
            case 26:
                FeedbackSheetFragment feedbackSheetFragment = (FeedbackSheetFragment) obj;
                Boolean granted = (Boolean) result;
                FragmentActivity activity = feedbackSheetFragment.getActivity();
                // A fragment that has no activity drops the answer, so neither the denied flag nor
                // the recorder is touched.
                if (activity != null) {
                    NullChecks.requireNonNull(granted);
                    boolean booleanValue = granted;
                    boolean showRationale = compat.PermissionCompat.shouldShowRationale(activity, "android.permission.RECORD_AUDIO");
                    // A grant wins; otherwise a rationale still allowed gives Denied and none
                    // gives PermanentlyDenied. For example, granted false with shouldShowRationale
                    // true gives Denied.
                    int ordinal = (booleanValue ? PermissionStatus.Granted
                            : showRationale ? PermissionStatus.Denied : PermissionStatus.PermanentlyDenied).ordinal();
                    // Ordinal 0 is the grant path, while 1 and 2 both only mark the sheet as
                    // denied, so the two kinds of denial are not told apart here.
                    switch (ordinal) {
                        case 0:
                            feedbackSheetFragment.setPermissionDenied(false);
                            VoiceRecorder voiceRecorder = feedbackSheetFragment.voiceRecorder;
                            if (voiceRecorder != null) {
                                // The recorder starts only after the denied flag is cleared, and
                                // only when the fragment holds one.
                                voiceRecorder.start();
                            }
                            break;
                        case 1:
                        case 2:
                            feedbackSheetFragment.setPermissionDenied(true);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                return;
            default:
                TvActivity tvActivity = (TvActivity) obj;
                ActivityResult activityResult = (ActivityResult) result;
                ConnectTarget connectTarget = tvActivity.vpnConfig;
                // A null vpnConfig means no connect is waiting, so the result is ignored.
                if (connectTarget != null) {
                    // Clearing vpnConfig before acting means the waiting target is used at most
                    // once, even if another result arrives later.
                    tvActivity.vpnConfig = null;
                    // A result code of -1 starts the connection with the saved target. Any other
                    // code shows the permission-needed message, and the target is gone.
                    if (activityResult.z == -1) {
                        tvActivity.startConnection(connectTarget);
                    } else {
                        tvActivity.showMessage(tvActivity.getString(R.string.tv_vpn_permission_needed));
                    }
                }
                return;
        }
    }

    /**
     * Kind 22 routes invoke to its composition branch.
     */
    public TaskDispatcher(jobs.CompositionHolder target, ExportOptions options) {
        this.kind = 22;
        this.target = target;
    }

    @Override
    public int rank(Object obj) {
        media.TrackFormat callback = (media.TrackFormat) this.target;
        VerifyRound round = (VerifyRound) obj;
        String filename = round.mimeType;
        // The format's primary or alternative MIME type may match. The round then scores 1 only
        // when it supports the format with the false flag, and every other round scores 0.
        if (filename.equals(callback.mimeType) || filename.equals(AttachSuccess.alternativeMimeType(callback))) {
            return round.supports(callback, false) ? 1 : 0;
        }
        return 0;
    }

    @Override
    public void accept(Object val) {
        switch (kind) {
            // Kind 8 adds each parsed item to the builder; every other kind forwards the value to
            // the ExportCoordinator as an ExportEvent.
            case 8:
                ((ScanResult2) target).add((parsing.ParsedItem) val);
                break;
            default:
                ((ExportCoordinator) target).handle((ExportEvent) val);
                break;
        }
    }

    @Override
    public Object apply(Object obj) {
        renderer.RendererHost host = (renderer.RendererHost) target;
        renderer.RendererConfig config = (renderer.RendererConfig) obj;
        // Calling getClass() on a null target throws NullPointerException, so this serves as a
        // null check, and config comes back unchanged.
        host.getClass();
        return config;
    }

    @Override
    public int score(MediaCodecInfo mediaCodecInfo) {
        String str = (String) target;
        collect.FixedCollection registry = transform.EncoderSupport.registry;
        // An encoder whose capabilities for the target MIME type support bitrate mode 1 scores 0,
        // and every other codec scores Integer.MAX_VALUE.
        return mediaCodecInfo.getCapabilitiesForType(str).getEncoderCapabilities().isBitrateModeSupported(1) ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public ReadOnlyList create(int i, TrackGroupInfo group, int[] supports) {
        selection.SelectionParams params = (selection.SelectionParams) target;
        ScanResult2 builder = FixedList.builder();
        // Each track in the group becomes one candidate carrying its index and supports[index], so
        // a supports array shorter than group.length throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < group.length; index++) {
            builder.add(new selection.TrackCandidate(i, group, index, params, supports[index]));
        }
        return builder.build();
    }

    @Override
    public Object execute() {
        switch (kind) {
            // Kind 13 reads the dropped-event counters, 14 purges old events, 15 clears the
            // counters and stamps the upload time, and any other kind reschedules every stored
            // transport.
            case 13: {
                persistence.EventStore store = (persistence.EventStore) (persistence.MetricsReader) target;
                store.getClass();
                int e = metrics.ClientMetrics.defaultCount;
                builders.MetricsBuilder metricsBuilder = new builders.MetricsBuilder();
                metricsBuilder.timeWindow = null;
                metricsBuilder.entries = new ArrayList<>();
                metricsBuilder.storage = null;
                metricsBuilder.namespace = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = store.getDatabase();
                // setTransactionSuccessful runs only after the branch's work. An exception skips
                // it, so endTransaction in the finally block rolls the whole branch back.
                database.beginTransaction();
                metrics.ClientMetrics clientMetrics;
                try {
                    // The rows go to CursorCallback together with map and metricsBuilder, and
                    // whatever withCursor returns becomes the result.
                    clientMetrics = (metrics.ClientMetrics) persistence.EventStore.withCursor(
                            database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]),
                            new jobs.CursorCallback(store, map, metricsBuilder, 5));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return clientMetrics;
            }
            case 14: {
                persistence.EventStore store = (persistence.EventStore) (persistence.EventCleaner) target;
                // For example, a clock of 1,000,000 and a maxAgeMs of 600,000 give a cutoff of
                // 400,000, so rows with timestamp_ms below 400,000 count as too old.
                long cutoff = store.clock.getTime() - store.config.maxAgeMs;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Counting before deleting, inside one transaction, lets each transport record
                    // the same rows that the delete below removes.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            // One dropped record is written per transport; for example, 3 old rows
                            // of one transport record a count of 3 under MESSAGE_TOO_OLD.
                            store.recordDropped(count, metrics.DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    // Reusing args keeps the delete on the same cutoff as the count query, and the
                    // number of deleted rows is the result.
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return deleted;
            }
            case 15: {
                persistence.EventStore store = (persistence.EventStore) ((scheduling.UploadTask) target).store;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    // Both statements share one transaction, so the cleared counters and the new
                    // last_metrics_upload_ms persist together or not at all.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                scheduling.UploadScheduler uploadScheduler = (scheduling.UploadScheduler) target;
                for (transport.TransportKey transportKey : (Iterable<transport.TransportKey>) ((persistence.EventStore) uploadScheduler.store)
                        .loadContexts(new listeners.TransportListener(16))) {
                    // Every transport context loaded from the store is scheduled again with the
                    // arguments 1 and false.
                    uploadScheduler.scheduler.schedule(transportKey, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        // Both arguments are ignored. Sign-in runs only when the fragment holds both a saved email
        // and a saved password; otherwise nothing happens.
        TvSignInFragment tvSignInFragment = (TvSignInFragment) target;
        String str2 = tvSignInFragment.savedEmail;
        String str3 = tvSignInFragment.savedPassword;
        if (str2 == null || str3 == null) {
            return;
        }
        tvSignInFragment.signIn(str2, str3);
    }

    @Override
    public long convert(long j) {
        extractor.StreamInfo info = (extractor.StreamInfo) target;
        // For example, j 500000 with sampleRate 44100 gives 22050. The result is clamped to
        // 0..totalSamples-1, so a j past the end maps to the last index.
        return ConstantsHolder.constrain((j * info.sampleRate) / 1000000, 0L, info.totalSamples - 1);
    }

    @Override
    public boolean perform(View view) {
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) target;
        int i = BottomSheetDragHandleView.L;
        return bottomSheetDragHandleView.a();
    }

    @Override
    public void invoke(Object obj) {
        switch (kind) {
            // Kind 22 reads the first item of the first sequence, so a composition without
            // sequences or items throws on get(0).
            case 22:
                jobs.CompositionHolder compositionHolder = (jobs.CompositionHolder) target;
                ContinuationHolder continuationHolder = (ContinuationHolder) obj;
                transform.Composition composition = (transform.Composition) compositionHolder.composition;
                continuationHolder.getClass();
                MediaEntry mediaEntry = ((transform.EditedItem) ((transform.MediaSequence) ((ImmutableList) composition.sequences).get(0)).items.get(0)).mediaEntry;
                return;
            default:
                OpenVpnEngine openVpnEngine = (OpenVpnEngine) target;
                ContinuationHolder continuationHolder2 = (ContinuationHolder) obj;
                openVpnEngine.owner.getClass();
                // The gate opens before the waiter is resumed, so code after the suspension
                // already sees it open.
                openVpnEngine.gate.open();
                continuationHolder2.getClass();
                coroutines.PendingContinuation continuation = continuationHolder2.continuation;
                // Only an active continuation is resumed with VoidResult.INSTANCE; a cancelled or
                // finished one is left alone.
                if (continuation.isActive()) {
                    continuation.resumeWith(results.VoidResult.INSTANCE);
                }
                return;
        }
    }

    @Override
    public Object then(tasks.PendingTask task) {
        // Kind 18 finishes a crash report enqueue, 19 releases a latch, and any other kind chains
        // the task that ReportCall.call() returns.
        switch (this.kind) {
            case 18:
                reports.ReportSender sender = (reports.ReportSender) target;
                sender.getClass();
                boolean enqueued = true;
                // A failed enqueue logs a warning with the task's exception and gives false,
                // leaving the report file in place.
                if (!task.isSuccessful()) {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                    enqueued = false;
                } else {
                    crash.CrashReport report = (crash.CrashReport) task.getResult();
                    report.getIdentifier();
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    File file = report.getFile();
                    // After a successful enqueue the report file is deleted. A failed delete only
                    // logs a warning, and the result stays true.
                    if (file.delete()) {
                        file.getPath();
                        Log.isLoggable("FirebaseCrashlytics", 3);
                    } else {
                        Log.w("FirebaseCrashlytics", "Crashlytics could not delete report file: " + file.getPath(), null);
                    }
                }
                return Boolean.valueOf(enqueued);
            case 19:
                ((CountDownLatch) target).countDown();
                return null;
            default:
                return (tasks.PendingTask) ((crash.ReportCall) target).call();
        }
    }

    @Override
    public void onTouchExplorationStateChanged(boolean z) {
        textfield.DropdownHelper helper = (textfield.DropdownHelper) target;
        AutoCompleteTextView editText = helper.autoCompleteView;
        // Returns early when there is no text view or when the AssortedHelpers check on it returns
        // true; only otherwise does the end icon change.
        if (editText == null || android.support.v4.media.session.AssortedHelpers.C(editText)) {
            return;
        }
        WeakHashMap weakHashMap = ViewTagStore.tags;
        // The end icon gets accessibility importance 2 while touch exploration is on and 1 while
        // it is off.
        helper.endIconView.setImportantForAccessibility(z ? 2 : 1);
    }

    @Override
    public InsetsSnapshot onApplyInsets(View view, InsetsSnapshot snapshot) {
        edges.InsetsTracker metricsLogger = (edges.InsetsTracker) target;
        ArrayList arrayList = metricsLogger.callbacks;
        InsetsImpl impl = snapshot.impl;
        // Both pairs combine inset types 519 and 64 through EdgeInsets.max, for the current insets
        // and for the stable insets.
        Insets insets = graphics.EdgeInsets.max(impl.getInsets(519), impl.getInsets(64));
        Insets stableInsets = graphics.EdgeInsets.max(impl.getStableInsets(519), impl.getStableInsets(64));
        // The stored pair and the callbacks are touched only when the current or stable insets
        // differ from the stored ones. An equal pair skips straight to the return.
        if (!insets.equals(metricsLogger.insets) || !stableInsets.equals(metricsLogger.stableInsets)) {
            metricsLogger.insets = insets;
            metricsLogger.stableInsets = stableInsets;
            // The callback groups are walked from the last one to the first.
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                ArrayList entries = ((edges.CallbackGroup) arrayList.get(size)).entries;
                int last = entries.size() - 1;
                if (last >= 0) {
                    throw errors.DiagnosticLog.indexError(last, entries);
                }
            }
        }
        // The snapshot is returned as it was passed in, whether or not the insets changed.
        return snapshot;
    }

}
