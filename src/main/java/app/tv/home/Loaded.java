/*
 * Immutable result of loading the TV location list: a success flag, the protocol used, the
 * location list and an optional chosen entry. Equality and hashing cover all four fields, so two
 * loads with equal lists compare equal.
 */
package app.tv.home;

import app.tv.TvLocation;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import util.AppLog;

/** Result of loading the location list. */
public final class Loaded {

    public final boolean ok;
    public final String protocol;
    /**
     * A raw ArrayList; its element type is not fixed by this class.
     */
    public final ArrayList locations;
    /**
     * May be null; equals uses areEqual and hashCode uses 0 for it.
     */
    public final TvLocation chosen;

    public Loaded(boolean ok, String protocol, ArrayList locations, TvLocation chosen) {
        this.ok = ok;
        this.protocol = protocol;
        this.locations = locations;
        this.chosen = chosen;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Loaded) {
                Loaded loaded = (Loaded) object;
                // protocol and locations are compared with equals directly, so they are expected
                // to be non-null; locations compares by content, in order.
                if (this.ok == loaded.ok && this.protocol.equals(loaded.protocol) && this.locations.equals(loaded.locations) && Intrinsics.areEqual(this.chosen, loaded.chosen)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The flag, protocol and list hashes are combined through AppLog.mix and the list hash,
        // then the result is multiplied by 31 and the chosen entry's hash (0 if null) is added.
        return (this.locations.hashCode() + AppLog.mix(this.protocol, Boolean.hashCode(this.ok) * 31, 31)) * 31 + (this.chosen == null ? 0 : this.chosen.hashCode());
    }

    @Override
    public final String toString() {
        return "Loaded(ok=" + this.ok + ", protocol=" + this.protocol + ", locations=" + this.locations + ", chosen=" + this.chosen + ")";
    }
}
