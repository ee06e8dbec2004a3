package voice;

import android.media.AudioManager;

/**
 * Runs the callback when audio focus is lost. Ducking (-3) and focus gain are ignored.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final qi.j_2 callback;

    public AudioFocusListener(pi.a_2 onFocusLost) {
        this.callback = (qi.j_2) onFocusLost;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        // Only transient (-2) or permanent (-1) focus loss triggers the callback
        if (i != -2) { if (i != -1) { return; } }
        ((pi.a_2) this.callback).invoke();
    }
}
