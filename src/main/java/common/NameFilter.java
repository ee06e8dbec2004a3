package common;

import de.blinkt.openvpn.ui.PopupGate;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/** Kind 4: whether a queued (name, action) of PopupGate carries the given name. */
public final class NameFilter implements Function1<Object, Boolean> {
    private final String name;
    private final int kind;

    public NameFilter(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public Boolean invoke(Object entry) {
        return PopupGate.matchesName(name, (Pair) entry);
    }
}
