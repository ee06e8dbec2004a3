package common;

import de.blinkt.openvpn.ui.PopupGate;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/** A lambda class that the shrinker merged; kind 4: PopupGate's test whether a queued entry has the name. */
public final class NameFilter implements Function1<Object, Boolean> {
    public final String name;
    public final int kind;

    public NameFilter(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public Boolean invoke(Object entry) {
        return PopupGate.matchesName(name, (Pair) entry);
    }
}
