package app.voice;

/** State of the voice recorder and of the draft it holds. */
public interface RecorderState {
}
