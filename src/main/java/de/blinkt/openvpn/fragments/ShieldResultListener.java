package de.blinkt.openvpn.fragments;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A result of one of the Shield tab's sheets (0 the allow/block lists, 1 the resolver picker,
 * 2 the link scan): the lists' changes and the picked resolver are saved, and what the sheet saved
 * shows once the state is reloaded.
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
        if (kind == 0) {
            fragment.getViewModel().applyListResult(result);
        } else if (kind == 1 && result.getString("provider") != null) {
            fragment.getViewModel().setDohProvider(result.getString("provider"));
        } else {
            fragment.getViewModel().refresh();
        }
        return Unit.INSTANCE;
    }
}
