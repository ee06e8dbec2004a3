package schedule;

import killswitch.KillSwitchController;

/**
 * A task the shrinker merged by kind. Kind 1 is the kill switch's scheduled check
 * (KillSwitchController.scheduleCheck queues one at a time): it frees the slot and reconciles.
 */
public final class ScheduledCheck implements Runnable {
    public final int kind;

    public ScheduledCheck(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            KillSwitchController.checkScheduled = false;
            KillSwitchController.reconcile("scheduled check");
        }
    }
}
