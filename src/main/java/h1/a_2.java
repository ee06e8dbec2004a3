/*
 * Holds integer identifiers for font, font-provider and layout attributes, matching the values of
 * the same-named fields in h0.
 */
package h1;

public abstract class a_2 {
    public static final int alpha = 2130968624;
    public static final int drawerLayoutStyle;
    public static final int elevation = 2130969003;
    public static final int font = 2130969100;
    public static final int fontProviderAuthority = 2130969102;
    public static final int fontProviderCerts = 2130969103;
    public static final int fontProviderFetchStrategy = 2130969105;
    public static final int fontProviderFetchTimeout = 2130969106;
    public static final int fontProviderPackage = 2130969107;
    public static final int fontProviderQuery = 2130969108;
    public static final int fontStyle = 2130969110;
    public static final int fontVariationSettings = 2130969111;
    public static final int fontWeight = 2130969112;
    public static final int ttcIndex = 2130969917;

    static {
        // Assigned here rather than inline, so drawerLayoutStyle is read at runtime instead of
        // being inlined as a constant into callers.
        drawerLayoutStyle = 2130968994;
    }
}
