/*
 * Thread factory that names each thread from a prefix and a counter, and wraps its body in a
 * PriorityRunnable built with the stored priority.
 */
package app.startup2;

import c2.PriorityRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final AtomicInteger counter;
    public final int priority;

    public NamedThreadFactory(String prefix, AtomicInteger counter, int priority) {
        this.prefix = prefix;
        this.counter = counter;
        this.priority = priority;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        // incrementAndGet starts numbering at the counter's next value, so a fresh counter with
        // prefix "x" gives "x-1", then "x-2".
        return new Thread(new PriorityRunnable(this.priority, runnable), this.prefix + "-" + this.counter.incrementAndGet());
    }
}
