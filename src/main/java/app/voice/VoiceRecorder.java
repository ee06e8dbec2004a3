/*
 * Records voice into a new file in outputDir and publishes its progress as a RecorderState in
 * stateFlow. CurveBuilder acts as the idle state: startRecording accepts it or ErrorState, takes
 * audio focus, opens the recorder and starts the ticker. Each tick samples the level and
 * republishes RecordingState. finishRecording turns the take into a VoiceDraft held by
 * ReviewState. A focus loss or resumeOrTick keeps the take once it meets minDurationMs and
 * otherwise pauses it into InterruptedState. currentFile, startedAtMs, pausedTotalMs and
 * amplitudes are shared by these paths and are reset on every start.
 */
package app.voice;

import android.media.MediaRecorder;
import android.os.SystemClock;

import audio.RecorderHolder;
import util.AppLog;

import audio.AudioFocusController;
import audio.Ticker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import app.singletons.SharedInstanceFactory;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class VoiceRecorder {
    public static final Lazy defaultSink;
    /**
     * The file being written; it is set only after the recorder opens and is cleared by
     * stopRecorder, so finishRecording does nothing once it is null.
     */
    public File currentFile;
    public final File outputDir;
    /**
     * Recorded when pauseRecording succeeds.
     */
    public long pauseStartedAtMs;
    public final RecorderHolder recorderHolder;
    public final AudioFocusController audioFocus;
    public final AmplitudeSampler sampler;
    public final Ticker ticker;
    public final Executor executor;
    public final Function0 fileNameProvider;
    /**
     * Hard cap on a take: sampleAmplitude stops recording here and finishRecording never reports a
     * longer duration.
     */
    public final long maxDurationMs;
    public final long minDurationMs;
    public final MutableStateFlow<RecorderState> stateFlow;
    public final StateFlow<RecorderState> state;
    /**
     * One level from 0 to 100 per sample since the last start. Its initial capacity is
     * maxDurationMs/50 + 8, for example 2408 for 120000 ms.
     */
    public final ArrayList amplitudes;

    static {
        SharedInstanceFactory h1 = new SharedInstanceFactory(16);
        defaultSink = LazyKt.lazy(h1);
    }

    public VoiceRecorder(File file, RecorderHolder recorderHolder, VoicePlayer voicePlayer, AudioFocusController audioFocusController, Ticker ticker, Executor executor, long j) {
        AmplitudeSampler amplitudeSampler = AmplitudeSampler.INSTANCE;
        Function0 action = new SharedInstanceFactory(17);
        this.outputDir = file;
        this.recorderHolder = recorderHolder;
        this.player = voicePlayer;
        this.audioFocus = audioFocusController;
        this.sampler = amplitudeSampler;
        this.ticker = ticker;
        this.executor = executor;
        this.fileNameProvider = action;
        this.maxDurationMs = j;
        // The minimum length never exceeds 30 seconds.
        this.minDurationMs = Math.min(30000L, j);
        // The flow starts in CurveBuilder, the state startRecording accepts and to which stop,
        // release and finishDraft return.
        this.stateFlow = StateFlowKt.MutableStateFlow(IdleState.INSTANCE);
        this.state = FlowKt.asStateFlow(this.stateFlow);
        this.amplitudes = new ArrayList((((int) (j / 50L)) + 8));
        // Attaches this recorder to the player's stateListener, which VoicePlayer.emitState calls
        // on every player state; release detaches it.
        voicePlayer.stateListener = playerState -> {
            onPlaybackChanged((PlayerState) playerState);
            return Unit.INSTANCE;
        };
    }

    /** The recorder of a screen whose takes go into dir, two minutes at the most. */
    public static VoiceRecorder create(android.content.Context context, File dir) {
        return app.helpers.VpnAppHelpers.createDiskCache(context, dir, 120000L);
    }

    /**
     * Acts only while recording. With a 30000 ms minimum, a loss at 42000 ms keeps the take as a
     * draft, while a loss at 12000 ms pauses it into InterruptedState.
     */
    public static final void onRecordingFocusLost(VoiceRecorder voiceRecorder) {
        if ((voiceRecorder.stateFlow.getValue() instanceof RecordingState)) {
            if (voiceRecorder.elapsedMs() >= voiceRecorder.minDurationMs) {
                voiceRecorder.finishRecording();
            } else {
                voiceRecorder.pauseRecording();
            }
        }
    }

    /**
     * Per-tick work: reads the recorder's peak level, appends it, then either hard-stops at
     * maxDurationMs or republishes RecordingState with the elapsed time, the time left, the newest
     * samples and the minimum.
     */
    public static final void sampleAmplitude(VoiceRecorder voiceRecorder) {
        int i;
        ArrayList arrayList = voiceRecorder.amplitudes;
        MutableStateFlow state = voiceRecorder.stateFlow;
        // Once the state has left recording, the ticker stops itself, so stray ticks do no work.
        if (!(state.getValue() instanceof RecordingState)) {
            voiceRecorder.ticker.stop();
            return;
        }
        RecorderHolder recorderHolder = voiceRecorder.recorderHolder;
        recorderHolder.getClass();
        try {
            MediaRecorder mediaRecorder = (MediaRecorder) recorderHolder.B;
            // getMaxAmplitude throws IllegalStateException when the recorder is not recording;
            // that case and a missing recorder both count as silence.
            i = mediaRecorder != null ? mediaRecorder.getMaxAmplitude() : 0;
        } catch (IllegalStateException unused) {
            i = 0;
        }
        // Dividing by 32767, the largest value getMaxAmplitude reports, gives a ratio. The square
        // root lifts quiet input, so a ratio of 0.25 becomes 0.5 and is stored as 50.
        double d = RangesKt.coerceIn(i, 0, 32767) / 32767.0d;
        arrayList.add(Integer.valueOf(RangesKt.coerceIn((int) (Math.sqrt(d) * 100), 0, 100)));
        long elapsed = voiceRecorder.elapsedMs();
        long j = voiceRecorder.maxDurationMs;
        // The sample just taken is kept, and finishRecording takes the place of a state update.
        if (elapsed >= j) {
            Intrinsics.checkNotNullParameter("recorder: hard stop at " + (j / 1000) + "s", "msg");
            voiceRecorder.finishRecording();
            return;
        }
        // Remaining time is max minus elapsed, so a 60000 ms cap at 42000 ms shows 18000 ms left.
        state.setValue(new RecordingState(elapsed, j - elapsed, AmplitudeSampler.lastSamples(arrayList), voiceRecorder.minDurationMs));
    }

    /**
     * discardOrFinish leaves the state untouched for recording and interrupted takes, so the
     * explicit reset is needed to reach CurveBuilder in every case.
     */
    public final void stop() {
        discardOrFinish();
        this.stateFlow.setValue(IdleState.INSTANCE);
    }

    /**
     * Queues work for the file on the executor instead of running it on the caller's thread.
     */
    public final void deleteFileAsync(File file) {
        this.executor.execute(() -> file.delete());
    }

    /**
     * Throws away whatever is in progress: a live or interrupted take has its recorder stopped and
     * its file deleted, and a draft in any of the three draft states has its player stopped, the
     * state reset and its file deleted. Other states are left alone.
     */
    public final void discardOrFinish() {
        MutableStateFlow state = this.stateFlow;
        RecorderState recorderState = (RecorderState) state.getValue();
        if ((recorderState instanceof RecordingState) || (recorderState instanceof InterruptedState)) {
            // The file is read first because stopRecorder clears currentFile.
            File file = this.currentFile;
            stopRecorder();
            if (file != null) {
                deleteFileAsync(file);
                return;
            }
            return;
        }
        if (recorderState instanceof ReviewState ? true : recorderState instanceof PlayingDraftState ? true : recorderState instanceof PausedDraftState) {
            // The draft must be read before the state is reset, because currentDraft reads it from
            // the state.
            VoiceDraft draft = currentDraft();
            state.setValue(IdleState.INSTANCE);
            this.player.stop();
            File file;
            if (draft == null || (file = draft.file) == null) {
                return;
            }
            deleteFileAsync(file);
        }
    }

    /**
     * Uses elapsedRealtime, which is unaffected by changes to the wall clock. For example, a start
     * at 10000, now 25000 and 3000 paused give 12000; a negative result is reported as 0.
     */
    public final long elapsedMs() {
        this.sampler.getClass();
        long elapsed = SystemClock.elapsedRealtime() - this.startedAtMs - this.pausedTotalMs;
        return elapsed < 0L ? 0L : elapsed;
    }

    /**
     * Turns the live take into a ReviewState draft. It does nothing when no file is open, and it
     * reports RecordFailed and deletes the file when the recorder cannot be stopped cleanly.
     */
    public final void finishRecording() {
        List list;
        File file = this.currentFile;
        if (file == null) {
            return;
        }
        long elapsed = elapsedMs();
        long j = this.maxDurationMs;
        // A tick that fires late, for example at 60040 ms with a 60000 ms cap, is reported as
        // exactly 60000 ms.
        if (elapsed > j) {
            elapsed = j;
        }
        boolean stopped = stopRecorder();
        MutableStateFlow state = this.stateFlow;
        // MediaRecorder.stop throws when no valid audio was captured; the partial file is then
        // deleted instead of being offered as a draft.
        if (!stopped) {
            deleteFileAsync(file);
            state.setValue(new ErrorState(MessageEntry.RecordFailed));
            return;
        }
        Intrinsics.checkNotNullParameter("recorder: recorded " + elapsed + "ms", "msg");
        ArrayList arrayList = this.amplitudes;
        Intrinsics.checkNotNullParameter(arrayList, "samples");
        if (arrayList.size() <= 60) {
            list = CollectionsKt.toList(arrayList);
        } else {
            // Reduces the samples to 60 buckets, keeping each bucket's peak.
            ArrayList arrayList2 = new ArrayList(60);
            for (int i = 0; i < 60; i++) {
                // With 150 samples, bucket 0 covers indices 0 to 1 and bucket 1 covers indices 2
                // to 4 (150*1/60 = 2, 150*2/60 = 5). Taking start + 1 as the lowest end keeps
                // every bucket non-empty.
                int start = (arrayList.size() * i) / 60;
                int end = Math.max(start + 1, ((i + 1) * arrayList.size()) / 60);
                int peak = 0;
                for (int i2 = start; i2 < end; i2++) {
                    peak = Math.max(peak, ((Number) arrayList.get(i2)).intValue());
                }
                arrayList2.add(Integer.valueOf(peak));
            }
            list = arrayList2;
        }
        VoiceDraft voiceDraft = new VoiceDraft(file, elapsed, list);
        state.setValue(new ReviewState(voiceDraft));
    }

    /**
     * Stops the ticker, tries MediaRecorder.stop, then in every case calls u on the holder,
     * abandons focus and clears currentFile. It returns true only if stop returned normally.
     */
    public final boolean stopRecorder() {
        RecorderHolder recorderHolder = this.recorderHolder;
        this.ticker.stop();
        boolean z = false;
        try {
            MediaRecorder mediaRecorder = (MediaRecorder) recorderHolder.B;
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.stop();
                    z = true;
                } catch (RuntimeException e) {
                    Intrinsics.checkNotNullParameter("recorder: stop threw (" + e.getClass().getSimpleName() + ")", "msg");
                }
            }
        } catch (Exception e2) {
            // The recorder is released below in any case.
        }
        recorderHolder.u();
        this.audioFocus.abandonFocus();
        this.currentFile = null;
        return z;
    }

    /**
     * Returns the draft from ReviewState, PlayingDraftState or PausedDraftState, and null in any
     * other state.
     */
    public final VoiceDraft currentDraft() {
        RecorderState recorderState = (RecorderState) this.stateFlow.getValue();
        if (recorderState instanceof ReviewState) {
            return ((ReviewState) recorderState).draft;
        }
        if (recorderState instanceof PlayingDraftState) {
            return ((PlayingDraftState) recorderState).draft;
        }
        if (recorderState instanceof PausedDraftState) {
            return ((PausedDraftState) recorderState).draft;
        }
        return null;
    }

    /**
     * The elapsed time is taken before pausing so InterruptedState reports how far the take got.
     * The ticker is stopped first so no samples are taken while paused.
     */
    public final void pauseRecording() {
        MutableStateFlow state = this.stateFlow;
        long elapsed = elapsedMs();
        this.ticker.stop();
        try {
            MediaRecorder mediaRecorder = (MediaRecorder) this.recorderHolder.B;
            if (mediaRecorder == null) {
                // A missing recorder is thrown into the same failure path as a failed pause: the
                // recorder is stopped, the file deleted and RecordFailed shown.
                throw new IllegalStateException("not recording");
            }
            mediaRecorder.pause();
        } catch (Exception e) {
            AppLog.d("recorder: pause failed (", e.getClass().getSimpleName(), ")", "msg");
            File file = this.currentFile;
            stopRecorder();
            if (file != null) {
                deleteFileAsync(file);
            }
            state.setValue(new ErrorState(MessageEntry.RecordFailed));
            return;
        }
        this.audioFocus.abandonFocus();
        this.sampler.getClass();
        this.pauseStartedAtMs = SystemClock.elapsedRealtime();
        Intrinsics.checkNotNullParameter("recorder: paused at " + elapsed + "ms, before the minimum", "msg");
        state.setValue(new InterruptedState(elapsed, this.minDurationMs));
    }

    /**
     * Final teardown. An unfinished take is stopped and its file deleted, but a draft's file is
     * left in place. The player is released and its state set to IdleState directly, without
     * emitState, and its listener is detached so no player event reaches this recorder afterwards.
     */
    public final void release() {
        MutableStateFlow state = this.stateFlow;
        RecorderState recorderState = (RecorderState) state.getValue();
        if ((recorderState instanceof RecordingState) || (recorderState instanceof InterruptedState)) {
            File file = this.currentFile;
            stopRecorder();
            if (file != null) {
                deleteFileAsync(file);
            }
        }
        this.ticker.stop();
        this.recorderHolder.u();
        VoicePlayer voicePlayer = this.player;
        voicePlayer.release();
        voicePlayer.state.setValue(IdleState.INSTANCE);
        voicePlayer.stateListener = null;
        this.audioFocus.abandonFocus();
        state.setValue(IdleState.INSTANCE);
    }

    /**
     * Starts only from CurveBuilder or ErrorState; calls in any other state are ignored, so a
     * second start cannot replace a running take.
     */
    public final void startRecording() {
        RecorderHolder recorderHolder = this.recorderHolder;
        MutableStateFlow state = this.stateFlow;
        RecorderState recorderState = (RecorderState) state.getValue();
        if ((recorderState instanceof ErrorState) || (recorderState instanceof IdleState)) {
            AudioFocusController audioFocusController = this.audioFocus;
            if (!audioFocusController.requestFocus(4, 2, () -> {
                onRecordingFocusLost(this);
                return Unit.INSTANCE;
            })) {
                // When focus is refused, no file is created and the state becomes AudioBusy.
                state.setValue(new ErrorState(MessageEntry.AudioBusy));
                return;
            }
            String str = (String) this.fileNameProvider.invoke();
            File file = new File(this.outputDir, str);
            try {
                // If opening the recorder fails, everything acquired so far is undone: the holder,
                // the focus and any file already created, followed by StartFailed.
                recorderHolder.B(file);
            } catch (Exception e) {
                Intrinsics.checkNotNullParameter("recorder: start failed (" + e.getClass().getSimpleName() + ")", "msg");
                recorderHolder.u();
                audioFocusController.abandonFocus();
                deleteFileAsync(file);
                state.setValue(new ErrorState(MessageEntry.StartFailed));
                return;
            }
            // The file and timing are set only after a successful start, so the failure path above
            // never leaves stale values.
            this.currentFile = file;
            this.sampler.getClass();
            this.startedAtMs = SystemClock.elapsedRealtime();
            this.pausedTotalMs = 0L;
            this.amplitudes.clear();
            state.setValue(new RecordingState(0L, this.maxDurationMs, CollectionsKt.emptyList(), this.minDurationMs));
            this.ticker.start(() -> {
                sampleAmplitude(this);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Follows the player while it plays this recorder's draft: playing and paused show as
     * PlayingDraftState and PausedDraftState at the player's position; when playback ends or fails
     * the draft is back in review. States without a draft are left alone.
     */
    public final void onPlaybackChanged(PlayerState playerState) {
        VoiceDraft draft = currentDraft();
        if (draft == null) {
            return;
        }
        if (playerState instanceof PlayingState && Intrinsics.areEqual(((PlayingState) playerState).file, draft.file)) {
            this.stateFlow.setValue(new PlayingDraftState(draft, ((PlayingState) playerState).positionMs));
        } else if (playerState instanceof PausedState && Intrinsics.areEqual(((PausedState) playerState).file, draft.file)) {
            this.stateFlow.setValue(new PausedDraftState(draft, ((PausedState) playerState).positionMs));
        } else if (playerState == IdleState.INSTANCE || playerState instanceof FailedState) {
            this.stateFlow.setValue(new ReviewState(draft));
        }
    }

    public long startedAtMs;
    public long pausedTotalMs;
    public final VoicePlayer player;

    /**
     * In a recording state it applies the same rule as a focus loss: finish once the minimum is
     * met, otherwise pause. While a draft plays, it pauses the player. Other states do nothing.
     */
    public final void resumeOrTick() {
        MutableStateFlow state = this.stateFlow;
        RecorderState recorderState = (RecorderState) state.getValue();
        if (recorderState instanceof RecordingState) {
            if (elapsedMs() >= this.minDurationMs) {
                finishRecording();
                return;
            } else {
                pauseRecording();
                return;
            }
        }
        if ((recorderState instanceof PlayingDraftState) && (state.getValue() instanceof PlayingDraftState)) {
            this.player.pause();
        }
    }

    /**
     * Hands out the current draft and resets to CurveBuilder with the player stopped. Unlike
     * discardOrFinish, it keeps the file. It returns null and changes nothing when there is no
     * draft.
     */
    public final VoiceDraft finishDraft() {
        VoiceDraft draft = currentDraft();
        if (draft == null) {
            return null;
        }
        this.stateFlow.setValue(IdleState.INSTANCE);
        this.player.stop();
        return draft;
    }
}
