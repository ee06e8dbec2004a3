package de.blinkt.openvpn.fragments;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A result of one of the Shield tab's sheets (0 the allow/block lists, 1 the resolver picker,
 * 2 the link scan): what the sheet saved shows once the state is reloaded.
 */
public final class ShieldResultListener implements Function2<String, Bundle, Unit> {
    public final ShieldFragment fragment;
    public final int kind;

    public ShieldResultListener(ShieldFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(String requestKey, Bundle result) {
        fragment.getViewModel().refresh();
        return Unit.INSTANCE;
    }
}
