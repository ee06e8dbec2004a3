/*
 * Adapts one result callback to SplashExitSequence: kind 0 casts the result and passes it to
 * handleLoaded, any other kind casts it to Throwable for handleFailure.
 */
package de.blinkt.openvpn.ui.splash;

import m5.h;
import m5.w_2;

public final class ExitResultCallback implements w_2 {
    public final int kind;
    public final SplashExitSequence sequence;

    public ExitResultCallback(SplashExitSequence sequence, int kind) {
        this.kind = kind;
        this.sequence = sequence;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0:
                SplashExitSequence.handleLoaded(sequence, (h) result);
                return;

            default:
                SplashExitSequence.handleFailure(sequence, (Throwable) result);
                return;
        }
    }
}
