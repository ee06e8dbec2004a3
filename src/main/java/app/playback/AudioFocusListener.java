package app.playback;

import android.media.AudioManager;

import qi.a_2;

import ri.j_2;

/**
 * Calls the supplied callback when audio focus is lost.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final j_2 callback;

    public AudioFocusListener(a_2 onFocusLost) {
        this.callback = (j_2) onFocusLost;
    }

    /**
     * Other changes, including a gain or a can-duck loss (-3), are ignored.
     */
    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Transient (-2) or permanent (-1) focus loss
        if (focusChange == -2 || focusChange == -1) {
            ((a_2) this.callback).invoke();
        }
    }
}
