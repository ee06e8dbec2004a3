/*
 * Forwards MediaPlayer completion to the stored RecorderCallback, which checks the controller's
 * current state itself; the player argument is ignored.
 */
package app.playback;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final RecorderCallback onDone;

    public CompletionListener(RecorderCallback recorderCallback) {
        this.onDone = recorderCallback;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.onDone.invoke();
    }
}
