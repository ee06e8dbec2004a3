/*
 * MediaPlayer completion listener that runs the given OptionalFeature callback and ignores the
 * player passed in.
 */
package voice;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final OptionalFeature onDone;

    public CompletionListener(OptionalFeature optionalFeature) {
        this.onDone = optionalFeature;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.onDone.invoke();
    }
}
