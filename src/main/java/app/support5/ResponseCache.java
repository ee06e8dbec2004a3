package app.support5;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ResponseCache {
    public static final ResponseCache INSTANCE =
            new ResponseCache();
    public final ej.d1_2 mutableState;
    public final ej.k0_2 state;

    public ResponseCache() {
        this.mutableState =
                ej.e1.a(di.v_2.z);
        this.state =
                new ej.k0_2(this.mutableState);
    }

    public final void put(
            String itemId, SendOutcome sendOutcome) {
        LinkedHashMap entries;
        Object current;
        ri.k_2.j("itemId", itemId);
        ej.d1_2 mutableStateFlow = this.mutableState;
        // Each attempt copies the value read and never edits it. The loop repeats while
        // mutableStateFlow.i returns false.
        do {
            current =
                    mutableStateFlow.j();
            entries = new LinkedHashMap((Map) current);
            // Removing first moves an existing itemId to the end, since LinkedHashMap keeps a
            // re-put key in its old place. With 100 entries, a new id makes 101 and one is
            // dropped.
            entries.remove(itemId);
            entries.put(itemId, sendOutcome);
            // Drop the oldest entries so at most 100 remain.
            while (entries.size() > 100) {
                Set keys =
                        entries.keySet();
                ri.k_2.i("<get-keys>(...)", keys);
                entries.remove(di.l_2.h0(keys));
            }
        } while (!mutableStateFlow.i(current, entries));
    }
}
