/*
 * Serves both MediaPlayer events for a single opened file: mode 0 handles completion and any other
 * mode handles an error. VoicePlayer.play creates one of each per file it opens. Each call first
 * checks that the player state still refers to this file, so late events from a player that has
 * since been replaced are ignored. When the check passes, the call releases the player and emits
 * IdleState or FailedState.
 */
package app.voice;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerCallback implements Function0 {
    public final int mode;
    public final VoicePlayer owner;
    public final File file;

    public PlayerCallback(VoicePlayer voicePlayer, File file, int i) {
        this.mode = i;
        this.owner = voicePlayer;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // Playback of this file completed.
                VoicePlayer voicePlayer = this.owner;
                PlayerState playerState = (PlayerState) voicePlayer.state.getValue();
                // Completion is acted on only while playing; a paused player for the same file is
                // left as it is.
                if (playerState instanceof PlayingState && Intrinsics.areEqual(((PlayingState) playerState).file, this.file)) {
                    voicePlayer.release();
                    voicePlayer.emitState(IdleState.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Playback of this file failed.
                VoicePlayer voicePlayer = this.owner;
                PlayerState playerState = (PlayerState) voicePlayer.state.getValue();
                File current = null;
                // An error is acted on while the file is either playing or paused.
                PlayingState playingState = playerState instanceof PlayingState ? (PlayingState) playerState : null;
                if (playingState != null && playingState.file != null) {
                    current = playingState.file;
                } else {
                    PausedState pausedState = playerState instanceof PausedState ? (PausedState) playerState : null;
                    if (pausedState != null) {
                        current = pausedState.file;
                    }
                }
                File file2 = this.file;
                if (Intrinsics.areEqual(current, file2)) {
                    voicePlayer.release();
                    voicePlayer.emitState(new FailedState(file2));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
