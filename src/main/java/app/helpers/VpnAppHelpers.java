/*
 * Wires one VoiceRecorder from new parts: an AudioFocusController shared by the recorder and its
 * VoicePlayer, the player over a new FragmentHolder, a separate Ticker each for the player and the
 * recorder, and the recorder's defaultSink as its executor.
 */
package app.helpers;

import android.content.Context;

import app.player.adapter.FragmentHolder;
import app.voice.VoicePlayer;
import app.voice.VoiceRecorder;

import audio.AudioFocusController;
import audio.RecorderHolder;
import audio.Ticker;

import java.io.File;
import java.util.concurrent.Executor;

/** Builds the voice recorder of a screen: its takes go into dir and last at most maxDurationMs. */
public final class VpnAppHelpers {
    private VpnAppHelpers() {
    }

    public static VoiceRecorder createDiskCache(Context context, File dir, long maxDurationMs) {
        // The application context goes to the recorder holder and the focus controller, so they do
        // not hold the screen's context.
        Context appContext = context.getApplicationContext();
        AudioFocusController audioFocus = new AudioFocusController(appContext);
        VoicePlayer player = new VoicePlayer(new FragmentHolder(), audioFocus, new Ticker());
        return new VoiceRecorder(dir, new RecorderHolder(appContext), player, audioFocus, new Ticker(),
                (Executor) VoiceRecorder.defaultSink.getValue(), maxDurationMs);
    }
}
