package app.playback;

/** State of the voice recorder and its playback. */
public interface RecordingState {
}
