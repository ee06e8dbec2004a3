/*
 * Turns audio focus changes into a no-argument callback that runs only when focus is lost.
 */
package voice;

import android.media.AudioManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final FunctionReferenceImpl callback;

    public AudioFocusListener(Function0 onFocusLost) {
        // The callback must be a FunctionReferenceImpl; any other Function0 makes this cast throw
        // ClassCastException.
        this.callback = (FunctionReferenceImpl) onFocusLost;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        // Only transient (-2) or permanent (-1) focus loss triggers the callback
        if (i != -2) { if (i != -1) { return; } }
        ((Function0) this.callback).invoke();
    }
}
