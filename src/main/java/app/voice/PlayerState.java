package app.voice;

/** State of the voice message player: PlayingState, PausedState or FailedState. */
public interface PlayerState {
}
