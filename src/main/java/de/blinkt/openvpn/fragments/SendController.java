package de.blinkt.openvpn.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kotlin.Triple;
import kotlin.jvm.functions.Function0;

/**
 * Shows a mail form or, once the mail app has it, the hand-off screen. handedOff is kept in the
 * fragment's saved state under stateKey.
 */
public final class SendController {
    public final Fragment fragment;
    public final String stateKey;
    /** Gives the FallbackPanel, or null without a view. */
    public final Function0 fallbackProvider;
    public final int sendLabel;
    /** Gives (form, hand-off screen, send button), or null without a view. */
    public final Function0 screensProvider;
    /** Runs once the message is handed to the mail app. */
    public final Function0 onHandedOff;
    public boolean handedOff;

    public SendController(Fragment fragment, String stateKey, Function0 fallbackProvider, int sendLabel, Function0 screensProvider, Function0 onHandedOff) {
        this.fragment = fragment;
        this.stateKey = stateKey;
        this.fallbackProvider = fallbackProvider;
        this.sendLabel = sendLabel;
        this.screensProvider = screensProvider;
        this.onHandedOff = onHandedOff;
    }

    public final void start() {
        show();
    }

    public final void handOff(View view) {
        handedOff = true;
        show();
        onHandedOff.invoke();
    }

    private void show() {
        Triple screens = (Triple) screensProvider.invoke();
        if (screens == null) return;
        ((View) screens.getFirst()).setVisibility(handedOff ? View.GONE : View.VISIBLE);
        ((View) screens.getSecond()).setVisibility(handedOff ? View.VISIBLE : View.GONE);
        ((TextView) screens.getThird()).setText(sendLabel);
    }
}
