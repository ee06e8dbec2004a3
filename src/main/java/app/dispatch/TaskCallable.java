/*
 * Runs one of two checks on the owning SuspendAction's work, picked by mode, and returns a
 * Boolean. Mode 0 decides from the WorkSpec whether the work should be skipped. Any other mode
 * moves a spec in state 1 to state 2 through the DAO, runs the shared update statement for it and
 * records a stop reason.
 */
package app.dispatch;

import androidx.work.impl.WorkDatabase;

import app.render.SharedStatement;

import app.support2.WorkSpec;
import app.support2.WorkSpecDao;

import sqlite.Statement;

import workcore.WorkLogger;

import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    public final int mode;
    public final SuspendAction owner;

    public TaskCallable(SuspendAction owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        int mode = this.mode;
        boolean result = true;
        SuspendAction owner = this.owner;
        switch (mode) {
            case 0: {
                WorkSpec workSpec = owner.workSpec;
                Boolean skip;
                // Any state other than 1 returns TRUE at once.
                if (workSpec.state != 1) {
                    String tag = DeleteTempFilesCoroutine.tag;
                    WorkLogger.get().getClass();
                    skip = Boolean.TRUE;
                } else {
                    // Periodic specs, and specs in state 1 that already have a run attempt, are
                    // held back until nextRunTime. For example, with nextRunTime 5000 ms after now
                    // the call returns TRUE, and once the current time reaches it the call falls
                    // through to FALSE.
                    if (workSpec.isPeriodic() || workSpec.state == 1 && workSpec.runAttemptCount > 0) {
                        owner.clock.getClass();
                        // Not yet due to run
                        if (System.currentTimeMillis() < workSpec.nextRunTime()) {
                            WorkLogger logger = WorkLogger.get();
                            String tag = DeleteTempFilesCoroutine.tag;
                            logger.getClass();
                            return Boolean.TRUE;
                        }
                    }
                    skip = Boolean.FALSE;
                }
                return skip;
            }
            default: {
                WorkSpecDao specDao = owner.specDao;
                String workSpecId = owner.workSpecId;
                // Only a spec currently in state 1 is changed; any other state returns false with
                // no writes.
                if (specDao.getState(workSpecId) == 1) {
                    specDao.setState(2, workSpecId);
                    WorkDatabase workDatabase = specDao.database;
                    workDatabase.b();
                    SharedStatement sharedStatement = specDao.updateStatement;
                    // The shared statement is released in the outer finally even when execution
                    // throws. The inner finally runs k after the update whether or not the update
                    // succeeds.
                    Statement statement = sharedStatement.acquire();
                    statement.bindString(1, workSpecId);
                    try {
                        workDatabase.c();
                        try {
                            statement.executeUpdateDelete();
                            workDatabase.o();
                        } finally {
                            workDatabase.k();
                        }
                    } finally {
                        sharedStatement.release(statement);
                    }
                    specDao.setStopReason(-256, workSpecId);
                } else {
                    result = false;
                }
                return result;
            }
        }
    }
}
