/*
 * Reacts to the end of MediaPlayer playback for one file by checking the PlaybackController's
 * current state, and only when that state still refers to this same file does it release the
 * player and set a new state. CompletionListener and ErrorListener each hold one instance and call
 * invoke from their MediaPlayer callbacks. The file check lets a late callback for a file that is
 * no longer current do nothing.
 */
package app.playback;

import java.io.File;

import ci.n_2;

import qi.a_2;

import ri.k_2;

/**
 * Playback end callback for [file]: kind 0 (completion) returns the player to [Idle] while the file
 * is playing; any other kind (error) marks the file [Failed] while it is playing or paused.
 */
public final class RecorderCallback implements a_2 {
    public final int kind;
    public final PlaybackController recorder;
    public final File file;

    public RecorderCallback(PlaybackController playbackController, File file, int kind) {
        this.kind = kind;
        this.recorder = playbackController;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PlaybackController playbackController = this.recorder;
                RecordingState recordingState = (RecordingState) playbackController.stateFlow.j();
                // Completion counts only while Playing, so a Paused state for the same file is
                // left as it is.
                Playing playing = recordingState instanceof Playing ? (Playing) recordingState : null;
                if (playing != null && k_2.b(playing.file, this.file)) {
                    playbackController.releasePlayer();
                    playbackController.setState(Idle.INSTANCE);
                    break;
                }
                break;
            default:
                PlaybackController playbackController2 = this.recorder;
                RecordingState recordingState3 = (RecordingState) playbackController2.stateFlow.j();
                Playing playing2 = recordingState3 instanceof Playing ? (Playing) recordingState3 : null;
                // An error applies to the file of either a Playing or a Paused state; in any other
                // state, file stays null.
                File file = playing2 != null ? playing2.file : null;
                if (file == null) {
                    File file2 = null;
                    Paused paused = recordingState3 instanceof Paused ? (Paused) recordingState3 : null;
                    if (paused != null) {
                        file2 = paused.file;
                    }
                    file = file2;
                }
                if (k_2.b(file, this.file)) {
                    playbackController2.releasePlayer();
                    playbackController2.setState(new Failed(this.file));
                    break;
                }
                break;
        }
        // Both branches return n_2.a, whether or not the state changed.
        return n_2.a;
    }
}
