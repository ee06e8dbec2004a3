package de.blinkt.openvpn.feature.support.voice;

/** State of the voice message player: Playing, Paused or Failed. */
public interface PlaybackState {
}
