/*
 * Records one voice clip at a time into a directory, then hands the clip over for playback,
 * driving a PlayerState held in stateMachine. start() moves from IdleState or PlaybackError to
 * Recording after getting audio focus and starting recorder on a new file. finish() stops it and
 * yields either a Recorded draft or a PlaybackError. takeDraft() gives the draft away, while
 * cancelOrStop(), reset() and release() discard work. The file being written is tracked in
 * currentFile and cleared by stopRecorder(), so callers read it first.
 */
package app.playback;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.l4_2;

import de.blinkt.openvpn.feature.support.ui.conversation.ConversationAction;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportUiCallbacks;

import ej.d1_2;
import ej.e1;
import ej.k0_2;

import app.singletons.SharedInstanceFactory;

import app.support2.ChainProcessor;
import app.support2.DohService;

import app.ui.DeferredActionRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class VoiceRecorder {
    public static final ci.j_2 waveformCache = new ci.j_2(new SharedInstanceFactory(16));
    /**
     * The file being recorded; non-null only between a successful start() and the next
     * stopRecorder().
     */
    public File currentFile;
    public final File dir;
    public final ArrayList amplitudeSamples;
    public final DohService audioFocus;
    public final ChainProcessor audioSession;
    public final l4_2 recorder;
    public final PlaybackController playback;
    public final Executor executor;
    public final qi.a_2 fileNameProvider;
    public final d1_2 stateMachine;
    public final k0_2 stateFlow;
    /**
     * Taken from elapsedRealtime(), so measured durations are unaffected by wall-clock changes.
     */
    public long startedAtMs;

    public VoiceRecorder(File file, l4_2 recorder, PlaybackController playbackController, DohService dohService, ChainProcessor chainProcessor, Executor executor) {
        SharedInstanceFactory sharedInstanceFactory = new SharedInstanceFactory(17);
        this.dir = file;
        this.recorder = recorder;
        this.playback = playbackController;
        this.audioFocus = dohService;
        this.audioSession = chainProcessor;
        this.executor = executor;
        this.fileNameProvider = sharedInstanceFactory;
        this.stateMachine = e1.a(IdleState.INSTANCE);
        this.stateFlow = new k0_2(this.stateMachine);
        this.amplitudeSamples = new ArrayList(1208);
        // Registers this recorder with the playback controller through a reference to its
        // onPlaybackChanged method; release() sets the listener back to null.
        playbackController.listener = new SupportUiCallbacks(1, this, VoiceRecorder.class, "onPlaybackChanged", "onPlaybackChanged(Lde/blinkt/openvpn/feature/support/voice/PlaybackState;)V", 0, 0, 6);
    }

    public final void reset() {
        // cancelOrStop() leaves the state unchanged when it discards a recording, so reset() sets
        // IdleState itself afterwards.
        cancelOrStop();
        d1_2 mutableStateFlow = this.stateMachine;
        mutableStateFlow.l(null, IdleState.INSTANCE);
    }

    public final void deleteAsync(File file) {
        // Hands the file to a DeferredActionRunnable on the executor, so the work is not done
        // inline by the caller.
        this.executor.execute(new DeferredActionRunnable(27, file));
    }

    public final void cancelOrStop() {
        d1_2 mutableStateFlow = this.stateMachine;
        PlayerState playerState = (PlayerState) mutableStateFlow.j();
        if (playerState instanceof Recording) {
            // An in-progress recording is discarded: the file is read before stopRecorder() clears
            // currentFile, then handed to deleteAsync.
            File file = this.currentFile;
            stopRecorder();
            if (file != null) {
                deleteAsync(file);
                return;
            }
            return;
        }
        File file2 = null;
        if (playerState instanceof Recorded ? true : playerState instanceof PlaybackPlaying ? true : playerState instanceof PlaybackPaused) {
            // The draft is read before the state becomes IdleState, because currentDraft() derives
            // it from the state.
            VoiceDraft currentDraft = currentDraft();
            mutableStateFlow.l(null, IdleState.INSTANCE);
            this.playback.close();
            if (currentDraft != null) {
                file2 = currentDraft.file;
            }
            if (file2 != null) {
                deleteAsync(file2);
            }
        }
    }

    public final long elapsedMs() {
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startedAtMs;
        // Clamped to 0, so a start time later than the clock never gives a negative duration.
        return elapsedRealtime < 0 ? 0L : elapsedRealtime;
    }

    public final boolean stopRecorder() {
        l4_2 recorder = this.recorder;
        // Cancels whatever start() scheduled on audioSession before the recorder is stopped.
        this.audioSession.cancelScheduled();
        boolean stopped = false;
        try {
            MediaRecorder mediaRecorder = (MediaRecorder) recorder.B;
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.stop();
                    stopped = true;
                } catch (RuntimeException e) {
                    // stop() throws when no usable audio was recorded; reported as not stopped
                }
            }
        } catch (Exception ignored) {
        }
        // Runs on every path, whether or not stop() succeeded, together with abandoning focus and
        // clearing currentFile; the return value reports only whether stop() completed.
        recorder.r();
        this.audioFocus.abandon();
        this.currentFile = null;
        return stopped;
    }

    /**
     * Returns the current draft (if any) without starting playback.
     */
    public final VoiceDraft currentDraft() {
        PlayerState playerState = (PlayerState) this.stateMachine.j();
        if (playerState instanceof Recorded) {
            return ((Recorded) playerState).draft;
        }
        if (playerState instanceof PlaybackPlaying) {
            return ((PlaybackPlaying) playerState).draft;
        }
        if (playerState instanceof PlaybackPaused) {
            return ((PlaybackPaused) playerState).draft;
        }
        return null;
    }

    public final void release() {
        d1_2 mutableStateFlow = this.stateMachine;
        // As in cancelOrStop(), an in-progress recording's file is deleted, but a finished draft's
        // file is left on disk.
        if (mutableStateFlow.j() instanceof Recording) {
            File file = this.currentFile;
            stopRecorder();
            if (file != null) {
                deleteAsync(file);
            }
        }
        // cancelScheduled() and r() run again even after stopRecorder(), because this path also
        // covers states that were never Recording.
        this.audioSession.cancelScheduled();
        this.recorder.r();
        PlaybackController playbackController = this.playback;
        playbackController.releasePlayer();
        d1_2 mutableStateFlow2 = playbackController.stateFlow;
        mutableStateFlow2.l(null, Idle.INSTANCE);
        playbackController.listener = null;
        this.audioFocus.abandon();
        mutableStateFlow.l(null, IdleState.INSTANCE);
    }

    public final void start() {
        l4_2 recorder = this.recorder;
        d1_2 mutableStateFlow = this.stateMachine;
        PlayerState playerState = (PlayerState) mutableStateFlow.j();
        // Any other state, including Recording or a finished draft, makes start() a no-op.
        if ((playerState instanceof IdleState) || (playerState instanceof PlaybackError)) {
            ConversationAction focusLost = new ConversationAction(0, this, VoiceRecorder.class, "onRecordingFocusLost", "onRecordingFocusLost()V", 0, 0, 5);
            DohService dohService = this.audioFocus;
            // On refusal nothing else has been set up, so only the AudioBusy error is stored; once
            // granted, a later focus loss calls onRecordingFocusLost().
            if (!dohService.request(4, 2, focusLost)) {
                ErrorKind kind = ErrorKind.AudioBusy;
                PlaybackError playbackError = new PlaybackError(kind);
                mutableStateFlow.l(null, playbackError);
                return;
            }
            String str = (String) this.fileNameProvider.invoke();
            File file = new File(this.dir, str);
            try {
                recorder.z(file);
            } catch (Exception e) {
                // If recorder.z throws, everything acquired so far is undone (r() on the recorder,
                // focus abandoned, the new file deleted) before StartFailed is stored.
                recorder.r();
                dohService.abandon();
                deleteAsync(file);
                ErrorKind kind2 = ErrorKind.StartFailed;
                PlaybackError playbackError2 = new PlaybackError(kind2);
                mutableStateFlow.l(null, playbackError2);
                return;
            }
            this.currentFile = file;
            this.startedAtMs = SystemClock.elapsedRealtime();
            // Samples from an earlier recording are cleared, so finish() sees only this clip's
            // amplitudes.
            this.amplitudeSamples.clear();
            // Recording starts at 0 with a 60000 ms limit, the same limit finish() clamps to.
            Recording recording = new Recording(0L, 60000L, di.u_2.z);
            mutableStateFlow.l(null, recording);
            ConversationAction tick = new ConversationAction(0, this, VoiceRecorder.class, "tick", "tick()V", 0, 0, 6);
            // Scheduled last, once the state is Recording; stopRecorder() cancels it.
            this.audioSession.schedule(tick);
        }
    }

    public final void finish() {
        d1_2 mutableStateFlow = this.stateMachine;
        if (mutableStateFlow.j() instanceof Recording) {
            File file = this.currentFile;
            // Without a current file the call returns and the state stays Recording.
            if (file == null) {
                return;
            }
            // Elapsed time is taken before stopping and capped at 60000 ms, so a call at 75000 ms
            // gives a 60000 ms draft.
            long elapsedMs = elapsedMs();
            if (elapsedMs > 60000) {
                elapsedMs = 60000;
            }
            // The recorder is stopped on every path below, even when the clip is then rejected.
            boolean stopRecorder = stopRecorder();
            // Length is checked before the stop result, so a clip under 1000 ms reports TooShort
            // even if stop() also failed.
            if (elapsedMs < 1000) {
                deleteAsync(file);
                ErrorKind kind = ErrorKind.TooShort;
                PlaybackError playbackError = new PlaybackError(kind);
                mutableStateFlow.l(null, playbackError);
                return;
            }
            if (!stopRecorder) {
                deleteAsync(file);
                ErrorKind kind2 = ErrorKind.RecordFailed;
                PlaybackError playbackError2 = new PlaybackError(kind2);
                mutableStateFlow.l(null, playbackError2);
                return;
            }
            ArrayList arrayList = this.amplitudeSamples;
            List amplitudes;
            if (arrayList.size() <= 60) {
                amplitudes = di.l_2.B0(arrayList);
            } else {
                // Downsample to 60 buckets, keeping the peak of each bucket
                ArrayList buckets = new ArrayList(60);
                for (int i2 = 0; i2 < 60; i2++) {
                    // Bucket i spans indices size*i/60 up to size*(i+1)/60, end excluded; with 90
                    // samples bucket 0 is [0,1) and bucket 1 is [1,3), so buckets alternate one
                    // and two samples.
                    int size2 = (arrayList.size() * i2) / 60;
                    int max = Math.max(size2 + 1, (arrayList.size() * (i2 + 1)) / 60);
                    // The peak starts at 0, so a bucket holding only negative values records 0.
                    int i3 = 0;
                    for (int i4 = size2; i4 < max; i4++) {
                        int intValue = ((Number) arrayList.get(i4)).intValue();
                        if (intValue > i3) {
                            i3 = intValue;
                        }
                    }
                    buckets.add(Integer.valueOf(i3));
                }
                amplitudes = buckets;
            }
            VoiceDraft voiceDraft = new VoiceDraft(file, elapsedMs, amplitudes);
            Recorded recorded = new Recorded(voiceDraft);
            mutableStateFlow.l(null, recorded);
        }
    }

    public final void onRecordingFocusLost() {
        d1_2 mutableStateFlow = this.stateMachine;
        PlayerState playerState = (PlayerState) mutableStateFlow.j();
        if (playerState instanceof Recording) {
            // Focus loss keeps a recording of at least 1000 ms through finish() and discards a
            // shorter one through reset(), matching finish()'s TooShort limit.
            if (elapsedMs() >= 1000) {
                finish();
                return;
            } else {
                reset();
                return;
            }
        }
        if ((playerState instanceof PlaybackPlaying) && (mutableStateFlow.j() instanceof PlaybackPlaying)) {
            this.playback.pausePlayback();
        }
    }

    public final VoiceDraft takeDraft() {
        VoiceDraft currentDraft = currentDraft();
        if (currentDraft == null) {
            return null;
        }
        d1_2 mutableStateFlow = this.stateMachine;
        mutableStateFlow.l(null, IdleState.INSTANCE);
        // Unlike cancelOrStop(), the draft's file is not deleted, because the caller now owns it.
        this.playback.close();
        return currentDraft;
    }
}
