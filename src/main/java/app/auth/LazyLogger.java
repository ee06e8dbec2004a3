/*
 * Creates a java.util.logging Logger on first use and caches it, using double-checked locking on a
 * volatile field so that concurrent callers share one instance.
 */
package app.auth;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import t9.LoggerName;

public final class LazyLogger {
    public final Object state;
    public volatile Object logger;

    /**
     * Kind 1 stores the LoggerName class name, which getLogger later passes to Logger.getLogger.
     */
    public LazyLogger(int kind) {
        switch (kind) {
            case 1:
                this.state = LoggerName.class.getName();
                return;
            default:
                this.state = new CountDownLatch(1);
                return;
        }
    }

    public Logger getLogger() {
        Logger cached = (Logger) this.logger;
        if (cached != null) {
            return cached;
        } else {
            synchronized(this) {
                // Read again under the lock, so a thread that waited for the lock does not create
                // a second Logger.
                Logger current = (Logger) this.logger;
                if (current != null) {
                    return current;
                } else {
                    current = Logger.getLogger((String) this.state);
                    this.logger = current;
                    return current;
                }
            }
        }
    }
}
