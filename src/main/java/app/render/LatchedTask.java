/*
 * Runs the resolver's runWithLatch with the stored latch. Both branches of run make that same
 * call, so the kind value does not change what happens.
 */
package app.render;

import java.util.concurrent.CountDownLatch;

public final class LatchedTask implements Task2 {
    public final int kind;
    public final DnsResolver resolver;
    public final CountDownLatch latch;

    public LatchedTask(DnsResolver resolver, CountDownLatch latch, int kind) {
        this.kind = kind;
        this.resolver = resolver;
        this.latch = latch;
    }

    @Override
    public final void run() {
        if (kind != 0) {
            ((DnsResolver) this.resolver).runWithLatch(this.latch);
            return;
        }
        ((DnsResolver) this.resolver).runWithLatch(this.latch);
    }
}
