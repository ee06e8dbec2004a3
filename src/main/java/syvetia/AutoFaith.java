/*
 * Represents the choice of no particular faith as a FaithOption whose key is the fixed string
 * "auto", with equality and hashing that treat every instance alike.
 */
package syvetia;

/**
 * "Auto": no specific faith selected. Persisted as the key "auto" (see [getKey]).
 */
public final class AutoFaith implements syvetia.FaithOption {
    @org.jetbrains.annotations.NotNull()
    public static final syvetia.AutoFaith INSTANCE = new syvetia.AutoFaith();
    
    public AutoFaith() {
        super();
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getKey() {
        return "auto";
    }
    
    @java.lang.Override()
    public final boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof syvetia.AutoFaith)) {
            return false;
        }
        // Any other AutoFaith counts as equal because the class holds no state, so instances built
        // with the public constructor still match INSTANCE.
        return true;
    }
    
    @java.lang.Override()
    public final int hashCode() {
        return 1025461594;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String toString() {
        return "Auto";
    }
}
