package killswitch;

/**
 * A kill-switch step the shrinker merged by kind, run on the kill switch's handler thread. Kind 0
 * follows a changed setting (the TV account screen's toggle): the kill switch re-reads it and arms,
 * engages or lets go as its rules say.
 */
public final class KillSwitchRunnable implements Runnable {
    public final int kind;
    public final boolean enabled;

    public KillSwitchRunnable(int kind, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (kind == 0) {
            KillSwitchController.reconcile(enabled ? "setting on" : "setting off");
        }
    }
}
