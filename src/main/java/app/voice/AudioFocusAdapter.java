/*
 * Passes Android audio-focus changes to a no-argument action, invoking it only when focus is lost;
 * gains and losses that allow ducking are ignored.
 */
package app.voice;

import android.media.AudioManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class AudioFocusAdapter implements AudioManager.OnAudioFocusChangeListener {
    public final FunctionReferenceImpl callback;

    public AudioFocusAdapter(Function0 action) {
        // The action is stored as qi.j_2 and cast back to pi.a_2 on each focus change, so the
        // object passed in must be of both types.
        this.callback = (FunctionReferenceImpl) action;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        // Only a transient or a permanent loss of focus is reported.
        if (i == -2 || i == -1) {
            ((Function0) this.callback).invoke();
        }
    }
}
