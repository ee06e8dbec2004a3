/*
 * Captures an activity, a message and a kind so ProtocolLockPrompt can be called later from any
 * code that takes a Runnable.
 */
package de.blinkt.openvpn.ui;

import android.app.Activity;

/** Deferred {@link ProtocolLockPrompt} action: kind 0 opens signup, any other kind opens login. */
public final class PromptRunnable implements Runnable {

    public final int kind;
    public final String message;
    public final Activity activity;

    /**
     * The kind is stored as given and never checked, so an unexpected value such as 5 falls
     * through to login.
     */
    public PromptRunnable(String message, Activity activity, int kind) {
        this.kind     = kind;
        this.message  = message;
        this.activity = activity;
    }

    @Override public final void run() {
        switch (this.kind) {
            case 0:
                ProtocolLockPrompt.openSignup(this.activity, this.message);
                return;
            default:
                ProtocolLockPrompt.openLogin(this.activity, this.message);
                return;
        }
    }

}
