/*
 * Immutable value holding a crash's signal, abort message, crashing thread, stack frames and last
 * log lines, with field-by-field equals, hashCode and toString.
 */
package app.shared;


import java.util.List;

public final class CrashFacts {

    public final String signal;
    public final String abortMessage;
    public final String crashThread;
    /**
     * Declared as Object but filled from the List constructor argument, so equality and hashing go
     * through that list's own equals and hashCode.
     */
    public final Object frames;
    public final List lastLogs;

    public CrashFacts(String signal, String abortMessage, String crashThread, List frames, List lastLogs) {
        this.signal = signal;
        this.abortMessage = abortMessage;
        this.crashThread = crashThread;
        this.frames = frames;
        this.lastLogs = lastLogs;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof CrashFacts)) {
                return false;
            }
            CrashFacts sCrashContext = (CrashFacts) obj;

            // The three strings may be null and compare null-safely. frames and lastLogs are
            // dereferenced directly, so both must be non-null for equals and hashCode to work.
            return kotlin.jvm.internal.Intrinsics.areEqual(this.signal, sCrashContext.signal) && kotlin.jvm.internal.Intrinsics.areEqual(this.abortMessage, sCrashContext.abortMessage) && kotlin.jvm.internal.Intrinsics.areEqual(this.crashThread, sCrashContext.crashThread) && this.frames.equals(sCrashContext.frames) && this.lastLogs.equals(sCrashContext.lastLogs);
        }
        return true;
    }

    public final int hashCode() {
        String str = this.signal;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String abort = this.abortMessage;
        int hashCode2 = (hashCode + (abort == null ? 0 : abort.hashCode())) * 31;
        String thread = this.crashThread;
        // Folds the fields in declaration order with multiplier 31, with null strings counting as
        // 0. For example, all strings null with empty frames and lastLogs (each hashing to 1)
        // gives (0 + 1) * 31 + 1 = 32.
        return this.lastLogs.hashCode() + ((this.frames.hashCode() + ((hashCode2 + (thread != null ? thread.hashCode() : 0)) * 31)) * 31);
    }

    public final String toString() {
        return "Facts(signal=" + this.signal + ", abortMessage=" + this.abortMessage + ", crashThread=" + this.crashThread + ", frames=" + this.frames + ", lastLogs=" + this.lastLogs + ")";
    }
}
