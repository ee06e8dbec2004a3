package de.blinkt.openvpn.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A tool card of the Shield tab: kind 0 the link scan, 1 the app audit, 2 the Wi-Fi audit.
 * Each opens its bottom sheet (UrlScanBottomSheet, AppAuditBottomSheet, WifiAuditBottomSheet),
 * which are still left out of the build (README); until they come in the card does nothing.
 */
public final class ShieldAction implements Function0<Unit> {
    public final ShieldFragment fragment;
    public final int kind;

    public ShieldAction(ShieldFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
