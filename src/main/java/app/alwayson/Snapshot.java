package app.alwayson;

import util.AppLog;

/** Immutable snapshot of the current Always-On / lockdown state. */
public final class Snapshot {
    /** Whether Always-On is enabled for this app. */
    public final boolean alwaysOn;
    /** Whether lockdown is enabled. */
    public final boolean lockdown;
    /** What caused the last update. */
    public final AlwaysOnSource source;
    /** Epoch-millis time of the last update; 0 = never. */
    public final long updatedAtMs;
    /** Android's Always-on lockdown blocks traffic outside this app's VPN: both are on. */
    public final boolean lockdownBlocking;

    /**
     * The updatedAtMs field is 0 only for the default snapshot or for a stored state that has no
     * timestamp.
     */
    public Snapshot(boolean alwaysOn, boolean lockdown, AlwaysOnSource source, long updatedAtMs) {
        this.alwaysOn = alwaysOn;
        this.lockdown = lockdown;
        this.source = source;
        this.updatedAtMs = updatedAtMs;
        this.lockdownBlocking = alwaysOn && lockdown;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Snapshot)) {
            return false;
        }
        Snapshot other = (Snapshot) o;
        if (alwaysOn != other.alwaysOn) {
            return false;
        }
        if (lockdown != other.lockdown) {
            return false;
        }
        if (source != other.source) {
            return false;
        }
        // updatedAtMs is part of equality. Two snapshots with the same flags but different times
        // are therefore never equal.
        return updatedAtMs == other.updatedAtMs;
    }

    @Override
    public final int hashCode() {
        int d = AppLog.hash(Boolean.hashCode(alwaysOn) * 31, 31, lockdown);
        // source must be non-null, because it is dereferenced.
        int i = (source.hashCode() + d) * 31;
        return Long.hashCode(updatedAtMs) + i;
    }

    @Override
    public final String toString() {
        return "Snapshot(alwaysOn=" + alwaysOn + ", lockdown=" + lockdown + ", source=" + source + ", updatedAtMs="
                + updatedAtMs + ")";
    }
}
