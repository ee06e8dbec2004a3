package app.playback;

/** Nothing is recorded or played. */
public final class Idle implements RecordingState {
    public static final Idle INSTANCE = new Idle();

    private Idle() {
    }

    @Override
    public String toString() {
        return "Idle";
    }
}
