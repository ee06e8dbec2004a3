/*
 * Adapts an x_2 result callback to SplashExitSequence. Kind 0 casts the value to h and calls
 * handleLoaded; any other kind casts it to Throwable and calls handleFailed.
 */
package de.blinkt.openvpn.ui.splash;

import app.util.h;
import app.util.x_2;

public final class SplashExitCallback implements x_2 {

    public final int kind;
    public final SplashExitSequence exitSequence;

    public SplashExitCallback(SplashExitSequence exitSequence, int kind) {
        this.kind = kind;
        this.exitSequence = exitSequence;
    }

    @Override
    public void onResult(Object value) {
        switch (kind) {
            case 0:
                SplashExitSequence.handleLoaded(exitSequence, (h) value);
                break;
            // Every non-zero kind reaches this branch, so its value must be a Throwable or the
            // cast throws.
            default:
                SplashExitSequence.handleFailed(exitSequence, (Throwable) value);
                break;
        }
    }
}
