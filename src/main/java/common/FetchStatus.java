package common;

import de.blinkt.openvpn.ui.PopupGate;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/** A lambda class that the shrinker merged; kind 16: the name of a PopupGate queue entry, for its log. */
public final class FetchStatus implements Function1<Object, CharSequence> {
    public final int kind;

    public FetchStatus(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(Object entry) {
        return PopupGate.nameOf((Pair) entry);
    }
}
