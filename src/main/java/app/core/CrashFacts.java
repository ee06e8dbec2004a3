/*
 * Holds the facts of one crash: a signal, an abort message, a crash thread name, a frames list and
 * a list of recent log lines, with field-by-field equals, hashCode and toString. The three strings
 * may be null. equals and hashCode call methods directly on frames and lastLogs, so those two must
 * be non-null.
 */
package app.core;

import java.util.List;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

public final class CrashFacts {
    public final String signal;
    public final String abortMessage;
    public final String crashThread;
    /**
     * Declared as Object, but only the constructor assigns it and it takes a List, so equals and
     * hashCode rely on that list's own equality.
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

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CrashFacts)) return false;
        CrashFacts that = (CrashFacts) other;
        if (!Intrinsics.areEqual(this.signal, that.signal)) return false;
        if (!Intrinsics.areEqual(this.abortMessage, that.abortMessage)) return false;
        if (!Intrinsics.areEqual(this.crashThread, that.crashThread)) return false;
        if (!this.frames.equals(that.frames)) return false;
        if (!this.lastLogs.equals(that.lastLogs)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 0;
        int hash = signal == null ? 0 : signal.hashCode();
        result = hash;
        // Uses the usual 31-multiplier chain over the five fields in declaration order, with null
        // strings counting as 0. With three null strings and two empty lists, each hashing to 1,
        // the steps are 0, 0, 0, then 0*31+1 = 1, then 1*31+1 = 32.
        hash = hash * 31;
        hash = hash + (abortMessage == null ? 0 : abortMessage.hashCode());
        hash = hash * 31;
        hash = hash + (crashThread == null ? 0 : crashThread.hashCode());
        hash = hash * 31;
        hash = hash + this.frames.hashCode();
        hash = hash * 31;
        hash = hash + this.lastLogs.hashCode();
        result = hash;
        return result;
    }

    @Override
    public final String toString() {
        // The output starts with "Facts(" rather than with the class name.
        StringBuilder builder = new StringBuilder("Facts(signal=");
        builder.append(this.signal);
        builder.append(", abortMessage=");
        builder.append(this.abortMessage);
        builder.append(", crashThread=");
        builder.append(this.crashThread);
        builder.append(", frames=");
        builder.append(this.frames);
        builder.append(", lastLogs=");
        builder.append(this.lastLogs);
        builder.append(")");
        return builder.toString();
    }
}
