package de.blinkt.openvpn.fragments;

import de.blinkt.openvpn.fragments.antivirus.AppAuditBottomSheet;
import de.blinkt.openvpn.fragments.antivirus.UrlScanBottomSheet;
import de.blinkt.openvpn.fragments.antivirus.WifiAuditBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A tool card of the Shield tab: kind 0 the link scan, 1 the app audit, 2 the Wi-Fi audit, each
 * opening its sheet; kind 4 hands showDialogWhenResumed the manager the sheets show in: the
 * fragment's own parent, where its result listeners are set.
 */
public final class ShieldAction implements Function0 {
    public final ShieldFragment fragment;
    public final int kind;

    public ShieldAction(ShieldFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                fragment.showDialogWhenResumed(new UrlScanBottomSheet(), "url_scan");
                break;
            case 1:
                fragment.showDialogWhenResumed(new AppAuditBottomSheet(), "app_audit");
                break;
            case 2:
                fragment.showDialogWhenResumed(new WifiAuditBottomSheet(), "wifi_audit");
                break;
            case 4:
                return fragment.getParentFragmentManager();
        }
        return Unit.INSTANCE;
    }
}
