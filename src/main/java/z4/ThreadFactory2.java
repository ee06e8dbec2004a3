package z4;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of AppUtils.createExecutor's pool; daemon threads when asked, so that the pool
 * does not keep the process alive.
 */
public final class ThreadFactory2 implements ThreadFactory {
    public final boolean daemon;

    public ThreadFactory2(boolean daemon) {
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(this.daemon);
        return thread;
    }
}
