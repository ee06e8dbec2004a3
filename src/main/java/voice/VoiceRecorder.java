/*
 * Drives one voice recording at a time and turns the result into a VoiceDraft. startRecording asks
 * AudioFocusHelper for focus, starts the recorder on a new file in outputDir and starts the timer.
 * stopRecording or onTick end the take, and stopRecorder stops the timer, gives up focus and
 * clears currentFile whether or not the stop succeeded. Each outcome is passed to state.l: Loading
 * while recording, DraftReady with the draft, or PromptSignal with a RecordError. Discarded files
 * are deleted through the executor, while consumeDraft hands the draft's file to the caller.
 */
package voice;

import android.media.MediaRecorder;
import android.os.SystemClock;

import actions.ScrollPostAction;

import app.core.ServiceFactory;

import audio.AudioFocusHelper;
import audio.RecordingTimer;

import com.google.android.gms.internal.measurement.m4_2;

import de.blinkt.openvpn.feature.support.ui.conversation.NoArgMethodRef;
import de.blinkt.openvpn.feature.support.ui.conversation.OneArgMethodRef;

import app.jobs.e1;
import app.jobs.f1_2;
import app.jobs.l0_2;

import qi.k_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class VoiceRecorder {
    public static final bi.j_2 sharedEmpty;
    /**
     * Non-null only between a successful start and stopRecorder, which clears it, so callers
     * needing the file read it before stopping.
     */
    public File currentFile;
    public final ArrayList amplitudeSamples;
    public final AudioFocusHelper audioFocus;
    public final File outputDir;
    public final pi.a_2 fileNameProvider;
    public final AffiliateScheduler controller;
    public final Executor executor;
    public final e1 state;
    public final l0_2 stateCollector;
    public final RecordingTimer timer;
    public final m4_2 recorder;
    /**
     * Based on SystemClock.elapsedRealtime, so wall-clock changes do not alter elapsedMs.
     */
    public long startedAtMs;

    static {
        ServiceFactory factory = new ServiceFactory(15);
        sharedEmpty = new bi.j_2(factory);
    }

    public VoiceRecorder(File file, m4_2 recorder, AffiliateScheduler affiliateScheduler, AudioFocusHelper audioFocus, RecordingTimer timer, Executor executor) {
        ServiceFactory nameFactory = new ServiceFactory(16);
        this.outputDir = file;
        this.recorder = recorder;
        this.controller = affiliateScheduler;
        this.audioFocus = audioFocus;
        this.timer = timer;
        this.executor = executor;
        this.fileNameProvider = nameFactory;
        this.state = f1_2.a(Hidden.instance);
        this.stateCollector = new l0_2(this.state);
        this.amplitudeSamples = new ArrayList(1208);
        // The controller reports playback changes back through onPlaybackChanged; release sets
        // this listener to null.
        OneArgMethodRef onPlaybackChanged = new OneArgMethodRef(1, this, VoiceRecorder.class, "onPlaybackChanged", "onPlaybackChanged(Lde/blinkt/openvpn/feature/support/voice/PlaybackState;)V", 0, 0, 6);
        affiliateScheduler.listener = onPlaybackChanged;
    }

    public final void cleanup() {
        Object value = this.state.j();
        // The file is read before stopRecorder clears currentFile. This branch does not touch
        // state, which is why reset sets Hidden afterwards.
        if (value instanceof Loading) {
            File file = this.currentFile;
            stopRecorder();
            if (file != null) { deleteFileAsync(file); return; }
            return;
        }
        // The draft is read before state.l replaces the value that currentDraft depends on; the
        // draft's file is then deleted.
        if (value instanceof DraftReady || value instanceof PromptResult || value instanceof PromptDone) {
            VoiceDraft draft = currentDraft();
            e1 state = this.state;
            state.getClass();
            state.l(null, Hidden.instance);
            this.controller.stop();
            if (draft != null) {
                File draftFile = draft.file;
                if (draftFile != null) { deleteFileAsync(draftFile); }
            }
        }
    }

    /**
     * Returns the pending draft and sets Hidden without deleting its file, so the caller then owns
     * that file; returns null when no draft is pending.
     */
    public final VoiceDraft consumeDraft() {
        VoiceDraft draft = currentDraft();
        if (draft == null) {
            return null;
        }
        e1 state = this.state;
        state.getClass();
        state.l(null, Hidden.instance);
        this.controller.stop();
        return draft;
    }

    /**
     * DraftReady, PromptResult and PromptDone each carry a draft; any other state yields null.
     */
    public final VoiceDraft currentDraft() {
        Object value = this.state.j();
        if (value instanceof DraftReady) { return ((DraftReady) value).draft; }
        if (value instanceof PromptResult) { return ((PromptResult) value).draft; }
        if (value instanceof PromptDone) { return ((PromptDone) value).draft; }
        return null;
    }

    public final void deleteFileAsync(File file) {
        this.executor.execute(new ScrollPostAction(27, file));
    }

    public final long elapsedMs() {
        long j = SystemClock.elapsedRealtime() - this.startedAtMs;
        if (j < 0) { return 0L; }
        return j;
    }

    /**
     * While recording, a take shorter than one second is thrown away through reset and a longer
     * one ends through stopRecording; in PromptResult the controller's playback is toggled.
     */
    public final void onTick() {
        Object value = this.state.j();
        if (value instanceof Loading) {
            if (elapsedMs() < 1000) {
                reset();
                return;
            } else {
                stopRecording();
                return;
            }
        }
        if ((value instanceof PromptResult) && this.state.j() instanceof PromptResult) {
            this.controller.togglePlayback();
        }
    }

    /**
     * An active recording is stopped and its file deleted, then the timer, recorder, player and
     * focus are released. The controller ends Idle with no listener and the state ends Hidden. A
     * pending draft's file is not deleted here.
     */
    public final void release() {
        e1 state = this.state;
        Object value = state.j();
        if (value instanceof Loading) {
            File file = this.currentFile;
            stopRecorder();
            if (file != null) { deleteFileAsync(file); }
        }
        this.timer.stop();
        this.recorder.t();
        AffiliateScheduler affiliateScheduler = this.controller;
        affiliateScheduler.releasePlayer();
        e1 playbackState = affiliateScheduler.state;
        playbackState.getClass();
        Idle idle = Idle.instance;
        playbackState.l(null, idle);
        affiliateScheduler.listener = null;
        this.audioFocus.abandonFocus();
        state.getClass();
        state.l(null, Hidden.instance);
    }

    public final void reset() {
        cleanup();
        e1 state = this.state;
        state.getClass();
        state.l(null, Hidden.instance);
    }

    /**
     * Only Hidden or PromptSignal allow a start, so a call while recording or while a draft is
     * pending does nothing.
     */
    public final void startRecording() {
        Object value = this.state.j();
        if (!(value instanceof Hidden) && !(value instanceof PromptSignal)) {
            return;
        }
        NoArgMethodRef onAudioFocusChanged = new NoArgMethodRef(0, this, VoiceRecorder.class, "onRecordingFocusLost", "onRecordingFocusLost()V", 0, 0, 5);
        // If focus is refused, no file is created and the error is reported as
        // PromptSignal(AudioBusy).
        if (!this.audioFocus.requestFocus(4, 2, onAudioFocusChanged)) {
            RecordError busy = RecordError.AudioBusy;
            e1 state = this.state;
            state.getClass();
            state.l(null, new PromptSignal(busy));
            return;
        }
        String fileName = (String) this.fileNameProvider.invoke();
        File file = new File(this.outputDir, fileName);
        m4_2 recorder = this.recorder;
        try {
            recorder.B(file);
        } catch (Exception e) {
            k_2.h("msg", "recorder: start failed (" + e.getClass().getSimpleName() + ")");
            recorder.t();
            this.audioFocus.abandonFocus();
            deleteFileAsync(file);
            RecordError failed = RecordError.StartFailed;
            e1 state2 = this.state;
            state2.getClass();
            state2.l(null, new PromptSignal(failed));
            return;
        }
        this.currentFile = file;
        this.startedAtMs = SystemClock.elapsedRealtime();
        ArrayList list = this.amplitudeSamples;
        // Samples from an earlier take are dropped so the new draft reflects only this one.
        list.clear();
        Loading loading = new Loading(0L, 60000L, ci.u_2.z);
        e1 state3 = this.state;
        state3.getClass();
        state3.l(null, loading);
        NoArgMethodRef tick = new NoArgMethodRef(0, this, VoiceRecorder.class, "tick", "tick()V", 0, 0, 6);
        this.timer.start(tick);
    }

    public final void stopRecording() {
        List uniformBuckets;
        Object value = this.state.j();
        if (!(value instanceof Loading)) {
            return;
        }
        File file = this.currentFile;
        if (file == null) {
            return;
        }
        // Elapsed time is capped at 60000, so a 75 s take is stored as 60000 ms. stopRecorder runs
        // before the length check so the recorder and focus are released even for takes that are
        // thrown away.
        long elapsed = Math.min(elapsedMs(), 60000L);
        boolean stopped = stopRecorder();
        // Too short takes priority over a failed stop: a 600 ms take reports TooShort even when
        // stop threw.
        if (elapsed < 1000) {
            k_2.h("msg", "recorder: too short (" + elapsed + "ms), discarded");
            deleteFileAsync(file);
            RecordError tooShort = RecordError.TooShort;
            e1 state = this.state;
            state.getClass();
            state.l(null, new PromptSignal(tooShort));
            return;
        }
        if (!stopped) {
            deleteFileAsync(file);
            RecordError recordFailed = RecordError.RecordFailed;
            e1 state2 = this.state;
            state2.getClass();
            state2.l(null, new PromptSignal(recordFailed));
            return;
        }
        k_2.h("msg", "recorder: recorded " + elapsed + "ms");
        ArrayList samples = this.amplitudeSamples;
        k_2.h("samples", samples);
        if (samples.size() <= 60) {
            uniformBuckets = ci.l_2.u0(samples);
        } else {
            // Downsample to 60 buckets, keeping the peak amplitude of each
            ArrayList buckets = new ArrayList(60);
            int bucket = 0;
            while (bucket < 60) {
                // Example with 150 samples: bucket 0 spans indexes 0 and 1, bucket 1 spans 2 to 4,
                // and bucket 59 ends at 150, so each sample falls in exactly one bucket.
                int start = (samples.size() * bucket) / 60;
                bucket++;
                int end = Math.max(start + 1, (samples.size() * bucket) / 60);
                // peak starts at 0, so a bucket whose samples are all zero or negative records 0.
                int peak = 0;
                for (int i = start; i < end; i++) {
                    if (((Number) samples.get(i)).intValue() > peak) {
                        peak = ((Number) samples.get(i)).intValue();
                    }
                }
                buckets.add(Integer.valueOf(peak));
            }
            uniformBuckets = buckets;
        }
        VoiceDraft draft = new VoiceDraft(file, elapsed, uniformBuckets);
        e1 state3 = this.state;
        state3.getClass();
        state3.l(null, new DraftReady(draft));
    }

    /**
     * Returns false when recorder.B holds no MediaRecorder or when stop throws; MediaRecorder.stop
     * throws a RuntimeException when nothing valid was recorded. recorder.t(), giving up focus and
     * clearing currentFile run after either outcome.
     */
    public final boolean stopRecorder() {
        boolean stopped = true;
        m4_2 recorder = this.recorder;
        this.timer.stop();
        try {
            MediaRecorder mediaRecorder = (MediaRecorder) recorder.B;
            if (mediaRecorder == null) {
                stopped = false;
            } else {
                try {
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    k_2.h("msg", "recorder: stop threw (" + e.getClass().getSimpleName() + ")");
                    stopped = false;
                }
            }
        } catch (Exception ignored) {
            stopped = false;
        }
        recorder.t();
        this.audioFocus.abandonFocus();
        this.currentFile = null;
        return stopped;
    }
}
