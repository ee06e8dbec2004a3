/*
 * Forwards any MediaPlayer error to the stored RecorderCallback and returns true, which tells
 * MediaPlayer the error was handled, so no completion callback follows it.
 */
package app.playback;

import android.media.MediaPlayer;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final RecorderCallback onFail;

    public ErrorListener(RecorderCallback recorderCallback) {
        this.onFail = recorderCallback;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.onFail.invoke();
        return true;
    }
}
