/*
 * Wraps one WorkClock for sharing, and the constructor rejects a null clock before storing it.
 */
package app.dispatch;

import ri.Intrinsics;

import workcore.WorkClock;

public final class ClockHolder {
    public final WorkClock clock;

    public ClockHolder(WorkClock clock) {
        Intrinsics.checkNotNullParameter("clock", clock);
        this.clock = clock;
    }
}
