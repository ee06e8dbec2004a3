/*
 * Runs the OptionalFeature callback on any MediaPlayer error, whatever its codes.
 */
package voice;

import android.media.MediaPlayer;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final OptionalFeature onFail;

    public ErrorListener(OptionalFeature optionalFeature) {
        this.onFail = optionalFeature;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        this.onFail.invoke();
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
