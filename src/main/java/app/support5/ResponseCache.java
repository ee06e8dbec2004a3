/*
 * Process-wide cache, shared through INSTANCE, of the latest SendOutcome for each item id, exposed
 * as a read-only StateFlow of a map. put never edits the current map; it builds a new one and
 * swaps it in with compareAndSet.
 */
package app.support5;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ResponseCache {
    public static final ResponseCache INSTANCE =
            new ResponseCache();
    public final MutableStateFlow mutableState;
    public final StateFlow state;

    public ResponseCache() {
        this.mutableState =
                StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
        this.state =
                kotlinx.coroutines.flow.FlowKt.asStateFlow(this.mutableState);
    }

    public final void put(
            String itemId, SendOutcome sendOutcome) {
        LinkedHashMap entries;
        Object current;
        Intrinsics.checkNotNullParameter(itemId, "itemId");
        MutableStateFlow mutableStateFlow = this.mutableState;
        // If another put changed the value in between, compareAndSet fails and the loop rebuilds
        // from the fresh map.
        do {
            current =
                    mutableStateFlow.getValue();
            entries = new LinkedHashMap((Map) current);
            // Removing the id first moves an existing entry to the end of insertion order, making
            // it the newest and the last to be trimmed.
            entries.remove(itemId);
            entries.put(itemId, sendOutcome);
            // Drop the oldest entries so at most 100 remain.
            while (entries.size() > 100) {
                Set keys =
                        entries.keySet();
                Intrinsics.checkNotNullExpressionValue(keys, "<get-keys>(...)");
                entries.remove(CollectionsKt.first(keys));
            }
        } while (!mutableStateFlow.compareAndSet(current, entries));
    }
}
