/*
 * Recorder state after pauseRecording, holding how long the take ran and the minimum it needed.
 * discardOrFinish and release treat it like a live recording and delete its file, while
 * startRecording will not start from it. Equality covers both values, and the hash is elapsedMs's
 * hash times 31 plus minimumMs's.
 */
package app.voice;

public final class InterruptedState implements RecorderState {
    public final long elapsedMs;
    public final long minimumMs;

    public InterruptedState(long j, long j2) {
        this.elapsedMs = j;
        this.minimumMs = j2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InterruptedState)) {
            return false;
        }
        InterruptedState interruptedState = (InterruptedState) obj;
        return this.elapsedMs == interruptedState.elapsedMs && this.minimumMs == interruptedState.minimumMs;
    }

    public final int hashCode() {
        return Long.hashCode(this.minimumMs) + (Long.hashCode(this.elapsedMs) * 31);
    }

    public final String toString() {
        return "Interrupted(elapsedMs=" + this.elapsedMs + ", minimumMs=" + this.minimumMs + ")";
    }
}
