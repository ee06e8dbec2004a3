/*
 * Adapts a Kotlin zero-argument function to Runnable so it can be posted or scheduled; run invokes
 * the stored function and discards whatever it returns.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function0;


public final class ActionRunnable implements Runnable {
    public final int variant;
    public final Function0 action;

    public ActionRunnable(Function0 zeroArgAction, int i) {
        this.variant = i;
        this.action = zeroArgAction;
    }

    @Override // Runnable
    public final void run() {
        // Every branch makes the same call, so the variant value does not change what runs.
        switch (this.variant) {
            case 0:
                this.action.invoke();
                break;
            case 1:
                this.action.invoke();
                break;
            case 2:
                this.action.invoke();
                break;
            case 3:
                this.action.invoke();
                break;
            default:
                this.action.invoke();
                break;
        }
    }
}
