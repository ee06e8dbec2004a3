package coroutine;

import affiliate.AttributedState;
import affiliate.DeclinedState;
import affiliate.ExhaustedState;

/**
 * The affiliate attribution state that AffiliatePrefs keeps: never checked, code held, pending
 * retry, attributed, declined or exhausted.
 */
public abstract class NotificationUpdater {
    /** Attributed, declined and exhausted end the attribution: no code is captured or sent after. */
    public boolean isTerminal() {
        return this instanceof AttributedState || this instanceof DeclinedState || this instanceof ExhaustedState;
    }
}
