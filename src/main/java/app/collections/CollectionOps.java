package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Collection helpers of the split-tunnel screens. */
public final class CollectionOps {
    private CollectionOps() {
    }

    /** A copy of [items] that later changes to them do not reach. */
    public static List snapshot(Iterable items) {
        return CollectionsKt.toList(items);
    }
}
