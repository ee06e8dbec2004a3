/*
 * Holds a required, null-checked name and an optional tag that may be null.
 */
package app.support2;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;


public final class NameTagPair {
    public final String name;
    public final String tag;

    public NameTagPair(String name, String tag) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.tag = tag;
    }
}
