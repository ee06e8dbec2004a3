/*
 * Runnable that calls MainActivity.selectHomeIfReady when it runs. kind is stored, but kind 0 and
 * every other kind take the same path. The splash exit handler posts it to the decor view, so it
 * runs on the main thread.
 */
package de.blinkt.openvpn.activities;

public final class MainActionRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActionRunnable(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0: {
                MainActivityHolder mainActivityHolder = MainActivity.slideTransition;
                mainActivity.selectHomeIfReady();
                break;
            }
            default: {
                MainActivityHolder mainActivityHolder = MainActivity.slideTransition;
                mainActivity.selectHomeIfReady();
                break;
            }
        }
    }
}
