/*
 * Recorder state naming which failure occurred. VoiceRecorder sets it for busy audio, a failed
 * start and a failed recording, and startRecording accepts it as a state to begin from. Equality
 * compares kind with ==.
 */
package app.voice;

public final class ErrorState implements RecorderState {
    public final MessageEntry kind;

    public ErrorState(MessageEntry messageEntry) {
        this.kind = messageEntry;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState)) {
            return false;
        }
        return this.kind == ((ErrorState) obj).kind;
    }

    public final int hashCode() {
        return this.kind.hashCode();
    }

    public final String toString() {
        return "Error(kind=" + this.kind + ")";
    }
}
