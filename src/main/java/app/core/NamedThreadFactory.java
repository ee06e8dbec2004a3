/*
 * A thread factory whose int only selects a thread name and the daemon flag; the thread's priority
 * is never changed, despite the field name.
 */
package app.core;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int priority;

    public NamedThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Cases 3 and 5 and the default create non-daemon threads, which keep the JVM alive while
        // they run; the others are daemon threads. Any value outside 0 to 6, such as the 7 that
        // ServiceFactory passes, gets "auto-connect-starter".
        switch (priority) {
            case 0: {
                Thread thread = new Thread(runnable, "font-pref-persist");
                thread.setDaemon(true);
                return thread;
            }
            case 1: {
                Thread thread = new Thread(runnable, "vmp-support-voice-io");
                thread.setDaemon(true);
                return thread;
            }
            case 2: {
                Thread thread = new Thread(runnable, "openvpn-connect-prep");
                thread.setDaemon(true);
                return thread;
            }
            case 3: {
                Thread thread = new Thread(runnable, "wg-setstate");
                return thread;
            }
            case 4: {
                Thread thread = new Thread(runnable, "xray-setstate");
                thread.setDaemon(true);
                return thread;
            }
            case 5: {
                Thread thread = new Thread(runnable, "paywall-price-snapshot");
                return thread;
            }
            case 6: {
                Thread newThread = new Thread(runnable, "affiliate-referrer");
                Thread thread = newThread;
                thread.setDaemon(true);
                return thread;
            }
            default: {
                Thread newThread = new Thread(runnable, "auto-connect-starter");
                return newThread;
            }
        }
    }
}
