/*
 * Adapts audio-focus changes to a no-argument callback given at construction, running it on
 * transient (-2) or permanent (-1) focus loss and ignoring every other focus change.
 */
package app.playback;

import android.media.AudioManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;



public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final FunctionReferenceImpl callback;

    public AudioFocusListener(Function0 onFocusLost) {
        this.callback = (FunctionReferenceImpl) onFocusLost;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Transient (-2) or permanent (-1) focus loss
        if (focusChange == -2 || focusChange == -1) {
            ((Function0) this.callback).invoke();
        }
    }
}
