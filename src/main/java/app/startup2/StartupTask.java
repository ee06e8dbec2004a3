package app.startup2;

/**
 * One unit of startup work for StartupManager: its name (also the thread name of IMMEDIATE work),
 * its phase, whether it waits for the first activity, and when it may run (uptime millis).
 */
public final class StartupTask {
    public final String name;
    public final StartPhase phase;
    public final boolean deferUntilFirstActivity;
    public final long runAt;
    public final Runnable runnable;

    public StartupTask(String name, StartPhase phase, boolean deferUntilFirstActivity, long runAt, Runnable runnable) {
        this.name = name;
        this.phase = phase;
        this.deferUntilFirstActivity = deferUntilFirstActivity;
        this.runAt = runAt;
        this.runnable = runnable;
    }
}
