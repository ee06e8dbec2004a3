package de.blinkt.openvpn.fragments;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** Enables a form's send button while the form is valid; a locked validator leaves it as it is. */
public final class InputValidator {
    public final View submitButton;
    public final Function0 isFormValid;
    public boolean locked;

    public InputValidator(View submitButton, Function0 isFormValid) {
        this.submitButton = submitButton;
        this.isFormValid = isFormValid;
    }

    public final void applyState(View button, boolean valid) {
        button.setEnabled(valid);
        button.setAlpha(valid ? 1f : 0.5f);
    }

    public final void update() {
        if (!locked) applyState(submitButton, (Boolean) isFormValid.invoke());
    }
}
