package app.ui;

import android.app.Dialog;

import kotlin.jvm.functions.Function0;

/**
 * A lambda class that the shrinker merged; kind 5: the check handed to PopupGate.opened, true
 * while the dialog is still on screen.
 */
public final class PopupCloseCallback implements Function0<Boolean> {
    public final int kind;
    public final Object target;

    public PopupCloseCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Boolean invoke() {
        return ((Dialog) target).isShowing();
    }
}
