/*
 * Immutable pair of a tag name and its value, both fixed at construction.
 */
package app.support2;


public final class Tag {
    public final String tag;

    public final String value;

    public Tag(String tag, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull("tag");
        this.tag = tag;
        this.value = value;
    }
}
