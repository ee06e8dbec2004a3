/*
 * RecordingState value for a failure, tagged with an ErrorKind. Two errors are equal when their
 * kinds match, and toString prints it as Error(...).
 */
package app.playback;

public final class PlaybackError implements RecordingState {
    public final ErrorKind kind;

    public PlaybackError(ErrorKind kind) {
        this.kind = kind;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlaybackError)) return false;
        PlaybackError that = (PlaybackError) other;
        return this.kind == that.kind;
    }

    @Override
    public int hashCode() {
        return this.kind.hashCode();
    }

    @Override
    public String toString() {
        return "Error(kind=" + this.kind + ")";
    }
}
