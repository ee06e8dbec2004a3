/*
 * Passes MediaPlayer's end-of-playback event to a PlayerCallback without saying which player
 * finished; the callback checks whether the event still applies.
 */
package app.voice;

import android.media.MediaPlayer;

public final class CompletionAdapter implements MediaPlayer.OnCompletionListener {
    public final PlayerCallback action;

    public CompletionAdapter(PlayerCallback playerCallback) {
        this.action = playerCallback;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.action.invoke();
    }
}
