package app.startup2;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads of StartupManager's pools: named prefix-1, prefix-2, ... by the pool's own counter, each
 * running at the given Android thread priority (0 default, 10 background).
 */
public final class StartupThreadFactory implements ThreadFactory {
    public final String prefix;
    public final AtomicInteger counter;
    public final int priority;

    public StartupThreadFactory(String prefix, AtomicInteger counter, int priority) {
        this.prefix = prefix;
        this.counter = counter;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            Process.setThreadPriority(priority);
            runnable.run();
        }, prefix + "-" + counter.incrementAndGet());
    }
}
