/*
 * Thread factory whose kind, fixed at construction, decides the name of every thread it creates,
 * so threads from different background jobs can be told apart in dumps. Kinds 0, 1, 2, 4 and 6
 * produce daemon threads. Kinds 3 and 5, and any unlisted value, produce non-daemon threads, which
 * keep the JVM alive until they finish.
 */
package app.shared;

import de.blinkt.openvpn.vpnservice.engine.WireGuardTunnelService;



import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final int kind;

    public NamedThreadFactory(int i) {
        this.kind = i;
    }

    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0:
                Thread thread = new Thread(runnable, "font-pref-persist");
                thread.setDaemon(true);
                return thread;
            case 1:
                Thread thread2 = new Thread(runnable, "vmp-support-voice-io");
                thread2.setDaemon(true);
                return thread2;
            case 2:
                Thread thread5 = new Thread(runnable, "openvpn-connect-prep");
                thread5.setDaemon(true);
                return thread5;
            case 4:
                Thread thread3 = new Thread(runnable, "xray-setstate");
                thread3.setDaemon(true);
                return thread3;
            case 5:
                return new Thread(runnable, "paywall-price-snapshot");
            case 6:
                Thread thread4 = new Thread(runnable, "affiliate-referrer");
                thread4.setDaemon(true);
                return thread4;
            // Any kind outside 0 to 6, negatives included, ends up here.
            default:
                return new Thread(runnable, "auto-connect-starter");
            // Still matched although it is written after default, because a switch picks its case
            // by value, not by position.
            case 3:
                return new Thread(runnable, "wg-setstate");
        }
    }


}
