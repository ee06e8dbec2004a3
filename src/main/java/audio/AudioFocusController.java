package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import app.voice.AudioFocusAdapter;

import kotlin.jvm.functions.Function0;

/**
 * Takes and gives back audio focus for the voice recorder and player. requestFocus asks for the
 * given focus gain (AudioManager.AUDIOFOCUS_GAIN...) for the given usage (AudioAttributes.USAGE_...)
 * and calls onLoss when another app takes focus away; abandonFocus gives back the last request.
 */
public final class AudioFocusController {
    private final AudioManager audioManager;
    private AudioFocusRequest request;

    public AudioFocusController(Context context) {
        this.audioManager = context.getApplicationContext().getSystemService(AudioManager.class);
    }

    /** True when focus was granted. onLoss must be a function reference (AudioFocusAdapter). */
    public boolean requestFocus(int focusGain, int usage, Function0 onLoss) {
        abandonFocus();
        AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(focusGain)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(usage).build())
                .setOnAudioFocusChangeListener(new AudioFocusAdapter(onLoss))
                .build();
        if (audioManager == null || audioManager.requestAudioFocus(focusRequest) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return false;
        }
        this.request = focusRequest;
        return true;
    }

    public void abandonFocus() {
        AudioFocusRequest focusRequest = this.request;
        this.request = null;
        if (focusRequest != null && audioManager != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
    }
}
