package common;

import de.blinkt.openvpn.ui.PopupGate;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/** Kind 16: the name of a queued (name, action) of PopupGate, for its log. */
public final class FetchStatus implements Function1<Object, CharSequence> {
    private final int kind;

    public FetchStatus(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(Object entry) {
        return PopupGate.nameOf((Pair) entry);
    }
}
