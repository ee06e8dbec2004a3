/*
 * Passes MediaPlayer errors to a PlayerCallback, which checks that the failing file is still
 * current.
 */
package app.voice;

import android.media.MediaPlayer;

public final class ErrorAdapter implements MediaPlayer.OnErrorListener {
    public final PlayerCallback action;

    public ErrorAdapter(PlayerCallback playerCallback) {
        this.action = playerCallback;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        this.action.invoke();
        // Returning true marks the error as handled, so Android does not also call the completion
        // listener.
        return true;
    }
}
