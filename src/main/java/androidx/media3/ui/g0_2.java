package androidx.media3.ui;

import killswitch.KillSwitchController;

/**
 * The app's own Runnable that the shrinker merged by kind (not media3's). Kind 10 is the kill
 * switch's engage retry, posted every 250 ms while a VPN is still up. The other kinds belong to
 * classes that are not built yet.
 */
public final class g0_2 implements Runnable {
    public final int kind;

    public g0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            KillSwitchController.maybeEngage("engage retry");
        }
    }
}
