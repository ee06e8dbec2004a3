package app.support2;

import ri.Intrinsics;

public final class Tag {
    public final String tag;

    public final String value;

    /**
     * The tag must be non-null. The value may be null.
     */
    public Tag(String tag, String value) {
        Intrinsics.checkNotNull("tag", tag);
        this.tag = tag;
        this.value = value;
    }
}
