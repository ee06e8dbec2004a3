package app.dispatch;


import workcore.WorkClock;

public final class ClockHolder {
    public final WorkClock clock;

    public ClockHolder(WorkClock clock) {
        // A null clock is rejected at construction.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clock, "clock");
        this.clock = clock;
    }
}
