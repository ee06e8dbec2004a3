package media;

import java.util.Comparator;

import de.blinkt.openvpn.vpnservice.model.Server;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * Comparators of the country list, chosen by kind: 3 orders servers by name with the given name
 * comparator, 4 puts first what the given function's key ranks highest (the servers open to the user).
 */
public final class MediaHost implements Comparator<Object> {
    public final int kind;
    public final Object delegate;

    public MediaHost(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final int compare(Object a, Object b) {
        if (this.kind == 3) {
            return ((Comparator<String>) this.delegate).compare(((Server) a).getName(), ((Server) b).getName());
        }
        if (this.kind != 4) {
            throw new IllegalStateException("MediaHost kind " + this.kind);
        }
        Function1<Object, Comparable<?>> key = (Function1<Object, Comparable<?>>) this.delegate;
        return ComparisonsKt.compareValues(key.invoke(b), key.invoke(a));
    }
}
