/*
 * Base of the probe outcomes; its toString prints the runtime class's simple name followed by
 * subclass-specific details, with an empty suffix for types it does not list.
 */
package app.alwayson;

import util.AppLog;

public abstract class ProbeResult {
    @Override
    public String toString() {
        String simpleName = getClass().getSimpleName();
        String details;
        if (this instanceof Connected) {
            Connected connected = (Connected) this;
            details = AppLog.close(new StringBuilder("(rung=").append(connected.rung).append(" requested=")
                    .append(connected.requested).append(" actual="), connected.actual, ")");
        } else if (this instanceof NotEligible) {
            details = "(" + ((NotEligible) this).verdict + ")";
        } else if (this instanceof Exhausted) {
            Exhausted exhausted = (Exhausted) this;
            details = "(tried=" + exhausted.tried + " lastReason=" + exhausted.lastReason + ")";
        } else {
            // LadderCrashed prints its value in parentheses; any other subclass here, such as Idle
            // or Unknown, prints only its name.
            details = this instanceof LadderCrashed ? AppLog.concat("(", ((LadderCrashed) this).value, ")") : "";
        }
        return simpleName + details;
    }
}
