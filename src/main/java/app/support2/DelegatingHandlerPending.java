/*
 * The members and kinds of app.support2.DelegatingHandler (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into DelegatingHandler when what it uses comes in.
 */
package app.support2;

/* the header as the first commit has it:
public final class DelegatingHandler implements
        Continuation,
        a0_2,
        TaskCompleteListener,
        AttachUiUpdate,
        ServerListCallback,
        SizeProvider,
        SectionReader,
        ResultContinuation {
*/

import analytics.AnalyticsRepository;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Trace;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import app.dispatch.ListenerRegistry;
import app.dispatch.CallbackEvent;
import app.feedback.FeedbackPlace;
import app.feedback.PlaceState;
import app.wrapper.ObjectWrapper;
import app.crash.CollectionGate;
import app.crash.CrashController;
import app.startup.FeedbackConfig;
import tasks.CompletionSource;
import tasks.ResultContinuation;
import tasks.TaskCompleteListener;
import payload.CopyUrisCoroutine;
import codec.AttachUiUpdate;
import codec.BufferEnqueuer;
import codec.CodecAdapter;
import codec.ThreadSupplier;
import codec.ThreadedEnqueuer;
import adapter.SwitchAdapter;
import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import config.HostOutcome;
import config.ConfigBuilder;
import config.ConfigSettings;
import media.MimeTypeUtil;
import media.TrackFormat;
import stream.AttachError;
import stream.SectionPayloadHolder;
import stream.SectionReader;
import stream.StreamExtractor;
import reader.AttachSuccess;
import extractor.OutputSink;
import util.ClickListener;
import util.ConstantsHolder;
import sizing.SizeProvider;
import executor.TaskExecutor;
import work.StopWorkRunnable;
import rpc.RpcClient;
import rpc.RpcContinuations;
import rpc.RpcExecutors;
import storage.FileStore;
import storage.ReportPersistence;
import ri.FocusCallback;
import geometry.ResultPoint;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import com.google.android.gms.tasks.Tasks;
import kotlin.jvm.functions.Function0;
/**
 * Groups methods that each read two untyped fields, owner and delegate, with a different pairing
 * set by the constructors and setters shown here, and that cast the fields on every use. The roles
 * include queuing work to stop on an executor, creating a MediaCodec adapter, scanning a BitMatrix
 * along a line with point helpers, building config and copy objects, deciding whether a feedback
 * prompt may appear, and reading program entries from a section payload. Others chain an RPC task,
 * size a view around an ExtendedFloatingActionButton and act on the crash-report collection
 * choice. A method only works when the fields hold the types it casts to; for example, setSettings
 * and resetToOverride fill the two fields that create passes to ConfigBuilder.
 */
final class DelegatingHandlerPending {

    /**
     * owner is the store that mileBexStatus reads, and the clock function goes into delegate,
     * which wasShownRecently invokes to get the value it subtracts stored timestamps from.
     */
    public DelegatingHandler(JsonListCodec owner, Function0 clock) {
        this.owner = owner;
        this.delegate = (FocusCallback) clock;
    }

    /**
     * owner and delegate are the registry and executor that stopWork hands on.
     */
    public DelegatingHandler(ListenerRegistry owner, TaskExecutor delegate) {
        kotlin.jvm.internal.Intrinsics.checkNotNull("processor");
        kotlin.jvm.internal.Intrinsics.checkNotNull("workTaskExecutor");
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * Does not stop work itself: it queues a StopWorkRunnable with the registry, the id, false and
     * the reason, which runs when the executor runs it.
     */
    public final void stopWork(CallbackEvent workSpecId, int reason) {
        kotlin.jvm.internal.Intrinsics.checkNotNull("workSpecId");
        ((TaskExecutor) this.delegate).execute(
                new StopWorkRunnable((ListenerRegistry) this.owner, workSpecId, false, reason));
    }

    @Override
    public void init(ClickListener variants, OutputSink provider, AttachError error) { }

    /**
     * Creates the codec by name inside a trace section named after it, chooses how buffers are
     * enqueued, then wraps both in a CodecAdapter on a thread from owner and configures it. Below
     * API 34, or at 34 when the format's MIME type does not match, the enqueuer uses a thread from
     * delegate and flags are 0; otherwise, including at API 35 and above for any type, a
     * SwitchAdapter is used with flags 4.
     */
    @Override
    public CodecAdapter createAdapter(MediaCodecAdapter.Configuration params) throws IOException {
        String name = params.codecInfo.name;
        CodecAdapter synchronousCodec = null;
        MediaCodec codec = null;
        try {
            Trace.beginSection("createCodec:" + name);
            codec = MediaCodec.createByCodecName(name);
            TrackFormat format = params.format;
            int sdkInt = ConstantsHolder.sdkInt;
            BufferEnqueuer wrapper;
            int flags;
            if (sdkInt < 34 || sdkInt < 35 && !MimeTypeUtil.isMatchingType(format.mimeType)) {
                wrapper = new ThreadedEnqueuer(codec, (HandlerThread) ((ThreadSupplier) this.delegate).get());
                flags = 0;
            } else {
                wrapper = new SwitchAdapter(18, codec);
                flags = 4;
            }
            synchronousCodec = new CodecAdapter(codec, (HandlerThread) ((ThreadSupplier) this.owner).get(), wrapper);
            Trace.endSection();
            CodecAdapter.configure(synchronousCodec, params.mediaFormat, params.surface, params.crypto, flags);
            return synchronousCodec;
        } catch (Exception e) {
            if (synchronousCodec == null) {
                if (codec != null) {
                    codec.release();
                }
            } else {
                synchronousCodec.release();
            }
            throw e;
        }
    }

    /**
     * Sets delegate to EVENT_OVERRIDE, which create then passes to ConfigBuilder.
     */
    public void resetToOverride() {
        this.delegate = HostOutcome.EVENT_OVERRIDE;
    }

    /**
     * Returns the point one part of steps+1 equal parts from start toward end: start (0,0), end
     * (10,20) and steps 4 give (2,4).
     */
    public static ResultPoint interpolate(ResultPoint start, ResultPoint end, int steps) {
        float newX = start.x + (end.x - start.x) / (steps + 1);
        float newY = start.y + (end.y - start.y) / (steps + 1);
        return new ResultPoint(newX, newY);
    }

    // Walks the line with Bresenham's algorithm and counts the colour changes along it.
    public int countLineTransitions(ResultPoint start, ResultPoint end) {
        // Pixels are sampled from the start up to, but not including, the end x, with the end y
        // clamped to the last row. The first sample is compared with itself, so it never counts.
        // For start (0,0) and end (4,2), dx is 4, dy is 2, error starts at -2, and the samples are
        // (0,0), (1,0), (2,1) and (3,1).
        int x1 = (int) start.x;
        int y1 = (int) start.y;
        int x2 = (int) end.x;
        com.google.zxing.common.BitMatrix image = (com.google.zxing.common.BitMatrix) this.owner;
        int maxY = image.height;
        int xStep = 1;
        int y2 = Math.min(maxY - 1, (int) end.y);
        // A line steeper than 45 degrees swaps x and y so that the loop steps along the longer
        // axis; each image.get call swaps them back when sampling.
        boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);
        if (steep) {
            int tmp = x1;
            x1 = y1;
            y1 = tmp;
            tmp = x2;
            x2 = y2;
            y2 = tmp;
        }
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int error = -dx / 2;
        int yStep = y1 < y2 ? 1 : -1;
        if (x1 >= x2) {
            xStep = -1;
        }
        int transitions = 0;
        boolean stateA = image.get(steep ? y1 : x1, steep ? x1 : y1);
        for (int x = x1, y = y1; x != x2; x += xStep) {
            boolean stateB = image.get(steep ? y : x, steep ? x : y);
            if (stateB != stateA) {
                transitions++;
                stateA = stateB;
            }
            error += dy;
            if (error > 0) {
                // Stops early once y has reached y2 and the error would move it past that row.
                if (y == y2) return transitions;
                y += yStep;
                error -= dx;
            }
        }
        return transitions;
    }

    /**
     * Moves the point one unit away from (toX, toY) on each axis, or by +1 where a coordinate
     * equals the target: (5,5) moved away from (8,2) gives (4,6).
     */
    public static ResultPoint nudgeAway(ResultPoint point, float toX, float toY) {
        float newX = point.x < toX ? point.x - 1.0f : point.x + 1.0f;
        float newY = point.y < toY ? point.y - 1.0f : point.y + 1.0f;
        return new ResultPoint(newX, newY);
    }

    /**
     * Accepts x from 0 to width-1 inclusive, and y above 0 up to height-1 inclusive.
     */
    public boolean isInBounds(ResultPoint pos) {
        return pos.x >= 0.0f && pos.x <= ((com.google.zxing.common.BitMatrix) this.owner).width - 1
                && pos.y > 0.0f && pos.y <= ((com.google.zxing.common.BitMatrix) this.owner).height - 1;
    }

    /**
     * Stores the settings that create passes to ConfigBuilder.
     */
    public final void setSettings(ConfigSettings settings) {
        this.owner = settings;
    }

    /**
     * Needs a non-null file list in owner, else it throws naming files; delegate is passed on as
     * the String argument.
     */
    public final CopyUrisCoroutine build() {
        List files = (List) this.owner;
        if (files == null) {
            throw new IllegalStateException("Missing required properties: files");
        }
        return new CopyUrisCoroutine((String) this.delegate, files);
    }

    public final ConfigBuilder create() {
        return new ConfigBuilder((ConfigSettings) this.owner, (HostOutcome) this.delegate);
    }

    /**
     * Checks in a fixed order and returns the first state that applies: place not enabled, the
     * place's don't-ask flag, the place's own cooldown, the shared 7-day cooldown unless the place
     * skips it, hidden for premium, and ALLOWED otherwise. A place that was shown recently and is
     * also marked don't-ask reports DONT_ASK_AGAIN.
     */
    public final PlaceState mileBexStatus(FeedbackPlace place, boolean premium) {
        JsonListCodec store = (JsonListCodec) this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNull("place");
        if (!FeedbackConfig.enabledPlaces.contains(place.id)) {
            return PlaceState.PLACE_OFF;
        }
        String placeId = place.id;
        // Each key is the prefix followed by the place id, so each place keeps its own flag and
        // timestamp, while the shared cooldown reads the key without a place id.
        String key = "feedback_prompt_dont_ask.".concat(placeId);
        kotlin.jvm.internal.Intrinsics.checkNotNull("key");
        if (store.preferences.getBoolean(key, false)) {
            return PlaceState.DONT_ASK_AGAIN;
        }
        boolean askedPlaceRecent = wasShownRecently(
                place.cooldownDays,
                store.getLong("feedback_prompt_last_shown_at.".concat(placeId))
        );
        if (askedPlaceRecent) {
            return PlaceState.ASKED_THIS_PLACE_RECENTLY;
        }
        if (!place.skipGlobalCooldown && wasShownRecently(7, store.getLong("feedback_prompt_last_shown_at"))) {
            return PlaceState.ASKED_RECENTLY;
        }
        if (place.hiddenForPremium && premium) {
            return PlaceState.PREMIUM;
        }
        return PlaceState.ALLOWED;
    }

    /**
     * True only when the elapsed value lies in [0, days in milliseconds): 3 days give a window of
     * 259,200,000, so an elapsed 100,000,000 counts as recent. A missing timestamp, days of zero
     * or less, or a stored value later than the delegate's result gives false.
     */
    public boolean wasShownRecently(int days, Long value) {
        if (days <= 0 || value == null) {
            return false;
        }
        long elapsedMs = ((Number) ((Function0) (FocusCallback) this.delegate).invoke()).longValue() - value;
        return elapsedMs >= 0 && elapsedMs < days * 24L * 60L * 60L * 1000L;
    }

    /**
     * Creates a child of the owner manager, sets value on it under the delegate string key and
     * returns that child.
     */
    @Override
    public SupportManager b(com.google.android.gms.internal.measurement.n_2 value) {
        SupportManager supportService = ((SupportManager) this.owner).createChild();
        supportService.set((String) this.delegate, value);
        return supportService;
    }

    /**
     * A section is ignored unless its first byte is 0 and the top bit of its second is set. After
     * 6 more bytes, each 4-byte entry holds a 16-bit value read as pid, 3 skipped bits and 13 more
     * bits. A nonzero pid takes those 13 bits as programMapPid and registers a
     * SectionPayloadHolder for it. Entry bytes 00 01 E1 00 give pid 1 and programMapPid 256.
     */
    @Override
    public void consume(ParsableByteArray bitstream) {
        StreamExtractor audioTrack = (StreamExtractor) this.delegate;
        SparseArray pesPayloadReaders = audioTrack.readers;
        ParsableBitArray macAddress = (ParsableBitArray) this.owner;
        if (bitstream.readUnsignedByte() != 0 || (bitstream.readUnsignedByte() & 0x80) == 0) return;
        bitstream.skipBytes(6);
        int payloadSize = bitstream.bytesLeft() / 4;
        for (int i = 0; i < payloadSize; i++) {
            bitstream.readBytes((byte[]) macAddress.data, 0, 4);
            macAddress.setPosition(0);
            int pid = macAddress.readBits(16);
            macAddress.skipBits(3);
            if (pid == 0) {
                macAddress.skipBits(13);
            } else {
                int programMapPid = macAddress.readBits(13);
                // A programMapPid that already has a reader is left alone, so repeated entries add
                // no reader and do not raise pendingCount.
                if (pesPayloadReaders.get(programMapPid) == null) {
                    AttachSuccess sectionPayloadWriter = new AttachSuccess(
                            audioTrack, programMapPid);
                    pesPayloadReaders.put(programMapPid,
                            new SectionPayloadHolder(sectionPayloadWriter));
                    audioTrack.pendingCount++;
                }
            }
        }
        pesPayloadReaders.remove(0);
    }

    /**
     * A failed task passes through unchanged. A successful result bundle with the google.messenger
     * key sends arguments again through rpcClient and returns that chained task; a null result or
     * a bundle without the key returns the original task.
     */
    @Override
    public final Object then(com.google.android.gms.tasks.Task task) {
        RpcClient rpcClient = (RpcClient) this.owner;
        Bundle arguments = (Bundle) this.delegate;
        if (!task.isSuccessful()) {
            return task;
        } else {
            Bundle targetFragment = (Bundle) task.getResult();
            return targetFragment != null && targetFragment.containsKey("google.messenger")
                    ? rpcClient.send(arguments).onSuccessTask(RpcExecutors.EXECUTOR, RpcContinuations.CONTINUATION)
                    : task;
        }
    }

    @Override
    public final int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.delegate).c0;
    }

    @Override
    public final int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.delegate).d0;
    }

    /**
     * A k0 of 0 or -2 (WRAP_CONTENT) gives the wrapped view's measured height, and any other value
     * except -1 is returned as it is. At -1 the height fills the parent, unless the parent is not
     * a View or wraps its height, in which case the measured height is used. A parent 200 high
     * with padding 8 and 8 and button margins 4 and 4 gives 176.
     */
    @Override
    public final int getHeight() {
        View adjustViewBounds = (ExtendedFloatingActionButton) ((ObjectWrapper) this.owner).target;
        int extendedFabSize = ((ExtendedFloatingActionButton) this.delegate).k0;
        if (extendedFabSize != -1) {
            return extendedFabSize == 0 || extendedFabSize == -2 ? adjustViewBounds.getMeasuredHeight() :
                    extendedFabSize;
        } else if (!(((ExtendedFloatingActionButton) this.delegate)
                .getParent() instanceof View)) {
            return adjustViewBounds.getMeasuredHeight();
        } else {
            View parent = (View) ((ExtendedFloatingActionButton) this.delegate)
                    .getParent();
            LayoutParams parentLp = parent.getLayoutParams();
            if (parentLp != null && parentLp.height == -2) {
                return adjustViewBounds.getMeasuredHeight();
            } else {
                int parentVerticalPadding = parent.getPaddingTop()
                        + parent.getPaddingBottom();
                MarginLayoutParams lp;
                int fabVerticalMargins = ((ExtendedFloatingActionButton) this.delegate)
                        .getLayoutParams() instanceof MarginLayoutParams
                        && (lp = (MarginLayoutParams) ((ExtendedFloatingActionButton) this.delegate)
                        .getLayoutParams()) != null
                        ? lp.topMargin + lp.bottomMargin
                        : 0;
                return parent.getHeight() - fabVerticalMargins - parentVerticalPadding;
            }
        }
    }

    /**
     * Uses the wrapper's width when the button has no View parent or the parent wraps its width.
     * Otherwise the result is the parent width minus its horizontal padding and the button's
     * horizontal margins: 300 - 16 - 24 = 260.
     */
    @Override
    public final int getWidth() {
        ObjectWrapper adjustViewBounds = (ObjectWrapper) this.owner;
        if (!(((ExtendedFloatingActionButton) this.delegate)
                .getParent() instanceof View)) {
            return adjustViewBounds.getWidth();
        } else {
            View parent = (View) ((ExtendedFloatingActionButton) this.delegate)
                    .getParent();
            LayoutParams parentLp = parent.getLayoutParams();
            if (parentLp != null && parentLp.width == -2) {
                return adjustViewBounds.getWidth();
            } else {
                int parentHorizontalMargins = parent.getPaddingLeft() + parent.getPaddingRight();
                MarginLayoutParams lp;
                int fabHorizontalMargins = ((ExtendedFloatingActionButton) this.delegate)
                        .getLayoutParams() instanceof MarginLayoutParams
                        && (lp = (MarginLayoutParams) ((ExtendedFloatingActionButton) this.delegate)
                        .getLayoutParams()) != null
                        ? lp.leftMargin + lp.rightMargin
                        : 0;
                return parent.getWidth() - fabHorizontalMargins - parentHorizontalMargins;
            }
        }
    }

    /**
     * Width matches the parent (-1); the height is k0, with 0 turned into WRAP_CONTENT (-2).
     */
    @Override
    public final LayoutParams getLayoutParams() {
        int size = ((ExtendedFloatingActionButton) this.delegate).k0;
        return new LayoutParams(-1, size == 0 ? -2 : size);
    }

    /**
     * False calls delete on each sessions entry that matches the session filter, passes every file
     * in the reports, priority reports and native reports directories to deleteFiles, completes
     * unsentReports with null and returns a finished task. True completes the collection gate's
     * token source and chains owner on the worker executor.
     */
    @Override
    public final com.google.android.gms.tasks.Task continueWith(Object result) {
        Boolean autoCollectionEnabled = (Boolean) result;
        CrashController crashlyticsController = (CrashController) this.delegate;
        if (!autoCollectionEnabled) {
            Log.isLoggable("FirebaseCrashlytics", 2);
            for (File nativeSessionDir : (List<File>) FileStore.asList(
                    ((File) crashlyticsController.fileStore.sessionsDir).listFiles(CrashController.sessionFilter))) {
                nativeSessionDir.delete();
            }
            FileStore fileStore = ((ReportPersistence) crashlyticsController.reportManager.persistence).fileStore;
            ReportPersistence.deleteFiles(FileStore.asList(((File) fileStore.reportsDir).listFiles()));
            ReportPersistence.deleteFiles(FileStore.asList(((File) fileStore.priorityReportsDir).listFiles()));
            ReportPersistence.deleteFiles(FileStore.asList(((File) fileStore.nativeReportsDir).listFiles()));
            crashlyticsController.unsentReports.trySetResult(null);
            return Tasks.forResult(null);
        }
        Log.isLoggable("FirebaseCrashlytics", 3);
        boolean enabled = autoCollectionEnabled;
        CollectionGate dataCollection = crashlyticsController.dataCollection;
        if (!enabled) {
            throw new IllegalStateException("An invalid data collection token was used.");
        }
        dataCollection.tokenSource.trySetResult(null);
        return ((com.google.android.gms.tasks.Task) this.owner).onSuccessTask(
                crashlyticsController.worker.executor, new ObjectWrapper(24, this));
    }

    /**
     * Removes owner from the repository's pendingTasks map whatever the task's outcome.
     */
    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        ((Map) ((AnalyticsRepository) this.delegate).pendingTasks).remove((CompletionSource) this.owner);
    }

}
