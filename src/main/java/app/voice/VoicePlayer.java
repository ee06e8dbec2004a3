/*
 * Plays one audio file at a time and publishes IdleState, PlayingState, PausedState or FailedState
 * in state, repeating each change to stateListener. play opens a file or resumes it, pause2 pauses
 * it, and stop and release tear it down. The ticker, started with a reference named tick,
 * refreshes the position while playing. MediaPlayer is reached through playerHolder.player. Focus
 * is requested before starting and abandoned whenever playback pauses or ends.
 */
package app.voice;

import android.media.MediaPlayer;


import audio.AudioFocusController;
import audio.Ticker;
import app.player.adapter.FragmentHolder;

import java.io.File;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class VoicePlayer {
    public final AudioFocusController audioFocus;
    public final MutableStateFlow state;
    /**
     * Set by VoiceRecorder so the recorder follows playback; null means no one is notified.
     */
    public Function1 stateListener;
    public final FragmentHolder playerHolder;
    public final Ticker ticker;

    public VoicePlayer(FragmentHolder fragmentHolder, AudioFocusController audioFocusController, Ticker ticker) {
        this.playerHolder = fragmentHolder;
        this.audioFocus = audioFocusController;
        this.ticker = ticker;
        this.state = StateFlowKt.MutableStateFlow(IdleState.INSTANCE);
    }

    // Publishes the current position while playing; stops ticking otherwise.
    public static final void tick(VoicePlayer voicePlayer) {
        Object value = voicePlayer.state.getValue();
        PlayingState playingState = value instanceof PlayingState ? (PlayingState) value : null;
        if (playingState == null) {
            voicePlayer.ticker.stop();
            return;
        }
        FragmentHolder fragmentHolder = voicePlayer.playerHolder;
        long position = 0L;
        try {
            MediaPlayer mediaPlayer = (MediaPlayer) fragmentHolder.player;
            if (mediaPlayer != null) {
                position = mediaPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException ignored) {
        }
        // The read position passes through o4_2.e with 0 and durationMs, and a new state is
        // emitted only when the result differs from the published position.
        long clamped = RangesKt.coerceIn(position, 0L, playingState.durationMs);
        if (clamped != playingState.positionMs) {
            File file = playingState.file;
            long duration = playingState.durationMs;
            Intrinsics.checkNotNullParameter(file, "file");
            voicePlayer.emitState(new PlayingState(file, clamped, duration));
        }
    }

    /**
     * Frees the ticker, the player and focus but leaves state unchanged; callers emit the next
     * state themselves.
     */
    public final void release() {
        this.ticker.stop();
        this.playerHolder.close();
        this.audioFocus.abandonFocus();
    }

    /**
     * The flow is updated before the listener is called, so the listener sees the new state
     * already in place.
     */
    public final void emitState(PlayerState playerState) {
        this.state.setValue(playerState);
        Function1 callback = this.stateListener;
        if (callback != null) {
            ((Function1) callback).invoke(playerState);
        }
    }

    /**
     * Acts only while playing. The isPlaying check avoids calling pause on a player that has
     * already stopped, and the position is read after pausing so PausedState holds where playback
     * actually halted.
     */
    public final void pause() {
        Object value = this.state.getValue();
        PlayingState playingState = value instanceof PlayingState ? (PlayingState) value : null;
        if (playingState == null) {
            return;
        }
        this.ticker.stop();
        FragmentHolder fragmentHolder = this.playerHolder;
        MediaPlayer mediaPlayer = (MediaPlayer) fragmentHolder.player;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        this.audioFocus.abandonFocus();
        long position = 0L;
        try {
            MediaPlayer current = (MediaPlayer) fragmentHolder.player;
            if (current != null) {
                position = current.getCurrentPosition();
            }
        } catch (IllegalStateException ignored) {
        }
        emitState(new PausedState(playingState.file, RangesKt.coerceIn(position, 0L, playingState.durationMs), playingState.durationMs));
    }

    /**
     * Handles five cases: the same file already playing is a no-op; the same file paused is
     * resumed in place; a different file, playing or paused, is released and the new one opened;
     * idle or failed states open the file directly.
     */
    public final void play(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        PlayerState playerState = (PlayerState) this.state.getValue();
        FragmentHolder fragmentHolder = this.playerHolder;
        AudioFocusController audioFocusController = this.audioFocus;
        Ticker ticker = this.ticker;
        if (playerState instanceof PlayingState) {
            if (Intrinsics.areEqual(((PlayingState) playerState).file, file)) {
                return;
            }
            release();
        } else if (playerState instanceof PausedState) {
            PausedState pausedState = (PausedState) playerState;
            long position = pausedState.positionMs;
            if (Intrinsics.areEqual(pausedState.file, file)) {
                audioFocusController.requestFocus(2, 1, () -> {
                    pause();
                    return Unit.INSTANCE;
                });
                // A file that was played to its end starts over.
                if (position >= pausedState.durationMs) {
                    MediaPlayer mediaPlayer = (MediaPlayer) fragmentHolder.player;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(0);
                    }
                }
                MediaPlayer mediaPlayer = (MediaPlayer) fragmentHolder.player;
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                long duration = pausedState.durationMs;
                // For example, a file paused at 5000 of 5000 ms is sought to 0 and published at 0
                // rather than at its end.
                emitState(new PlayingState(pausedState.file, position >= duration ? 0L : position, duration));
                ticker.start(() -> {
                    tick(this);
                    return Unit.INSTANCE;
                });
                return;
            }
            release();
        }
        long duration;
        try {
            // open returns the file's duration and registers the completion callback (mode 0) and
            // the error callback (mode 1) for this file.
            duration = fragmentHolder.open(file, new PlayerCallback(this, file, 0), new PlayerCallback(this, file, 1));
        } catch (Exception e) {
            Intrinsics.checkNotNullParameter("player: open failed (" + e.getClass().getSimpleName() + ")", "msg");
            // Only the holder is closed here, because focus and the ticker have not been taken
            // yet.
            fragmentHolder.close();
            emitState(new FailedState(file));
            return;
        }
        // Focus is requested after a successful open, so a file that fails to open never takes
        // focus.
        audioFocusController.requestFocus(2, 1, () -> {
                    pause();
                    return Unit.INSTANCE;
                });
        try {
            MediaPlayer mediaPlayer = (MediaPlayer) fragmentHolder.player;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e2) {
            Intrinsics.checkNotNullParameter("player: start failed (" + e2.getClass().getSimpleName() + ")", "msg");
            // release also gives back the focus just requested.
            release();
            emitState(new FailedState(file));
            return;
        }
        emitState(new PlayingState(file, 0L, duration));
        ticker.start(() -> {
                    tick(this);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Returns early when already idle, so the listener is not notified of IdleState a second time.
     */
    public final void stop() {
        if (Intrinsics.areEqual(this.state.getValue(), IdleState.INSTANCE)) {
            return;
        }
        release();
        emitState(IdleState.INSTANCE);
    }
}
