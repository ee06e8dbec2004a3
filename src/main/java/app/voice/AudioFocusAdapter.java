/*
 * Passes Android audio-focus changes to a no-argument action, invoking it only when focus is lost;
 * gains and losses that allow ducking are ignored.
 */
package app.voice;

import android.media.AudioManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class AudioFocusAdapter implements AudioManager.OnAudioFocusChangeListener {
    public final Function0 callback;

    public AudioFocusAdapter(Function0 action) {
        this.callback = action;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        // Only a transient or a permanent loss of focus is reported.
        if (i == -2 || i == -1) {
            this.callback.invoke();
        }
    }
}
