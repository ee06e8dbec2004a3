package common;

import de.blinkt.openvpn.ui.PopupGate;

import kotlin.jvm.functions.Function0;

/**
 * PopupGate's "is the popup still showing" checks, chosen by kind: 10 the initial one, 11 after a
 * close, 12 after a popup went without a close; none of them holds a popup.
 */
public final class NetworkInfoSource implements Function0<Boolean> {
    private final int kind;

    public NetworkInfoSource(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean invoke() {
        switch (kind) {
            case 11:
                return PopupGate.isClosed();
            case 12:
                return PopupGate.isBusy();
            default:
                return PopupGate.isShowing();
        }
    }
}
