package common;

import de.blinkt.openvpn.ui.PopupGate;
import kotlin.jvm.functions.Function0;

/**
 * A lambda class that the shrinker merged; kind picks the body. PopupGate's "is the popup still
 * showing" checks: 10 the initial one, 11 after a close, 12 after a vanished popup was cleared.
 */
public final class NetworkInfoSource implements Function0<Boolean> {
    public final int kind;

    public NetworkInfoSource(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean invoke() {
        switch (kind) {
            case 10:
                return PopupGate.isShowing();
            case 11:
                return PopupGate.isClosed();
            default:
                return PopupGate.isBusy();
        }
    }
}
