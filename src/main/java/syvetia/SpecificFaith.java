/*
 * Wraps one chosen Faith as a FaithOption, taking its key from that faith's key field so the
 * choice can be persisted and compared by the wrapped value.
 */
package syvetia;

public final class SpecificFaith implements syvetia.FaithOption {
    @org.jetbrains.annotations.NotNull()
    public final syvetia.Faith faith;
    
    public SpecificFaith(@org.jetbrains.annotations.NotNull()
    syvetia.Faith faith) {
        super();
        this.faith = faith;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getKey() {
        return faith.key;
    }
    
    @java.lang.Override()
    public final boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof syvetia.SpecificFaith)) {
            return false;
        }
        syvetia.SpecificFaith that = (syvetia.SpecificFaith) other;
        // Two options are equal when they wrap the same Faith instance; hashCode delegates to that
        // same field, so equal options hash alike.
        return faith == that.faith;
    }
    
    @java.lang.Override()
    public final int hashCode() {
        return faith.hashCode();
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String toString() {
        return "Faith(faith=" + faith + ")";
    }
}
