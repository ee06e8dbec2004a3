/*
 * Holds integer identifiers for font, font-provider and a few other attributes as static
 * constants; for every name also present in the h1 class the values are identical.
 */
package h0;

public abstract class a_2 {
    public static final int alpha;
    public static final int font = 2130969100;
    public static final int fontProviderAuthority = 2130969102;
    public static final int fontProviderCerts = 2130969103;
    public static final int fontProviderFallbackQuery = 2130969104;
    public static final int fontProviderFetchStrategy = 2130969105;
    public static final int fontProviderFetchTimeout = 2130969106;
    public static final int fontProviderPackage = 2130969107;
    public static final int fontProviderQuery = 2130969108;
    public static final int fontProviderSystemFontFamily = 2130969109;
    public static final int fontStyle = 2130969110;
    public static final int fontVariationSettings = 2130969111;
    public static final int fontWeight = 2130969112;
    public static final int lStar;
    public static final int nestedScrollViewStyle;
    public static final int queryPatterns = 2130969571;
    public static final int shortcutMatchRequired = 2130969630;
    public static final int ttcIndex = 2130969917;

    static {
        // Fields assigned in this block are not compile-time constants, so other classes read them
        // from the field at runtime rather than inlining their values.
        alpha = 2130968624;
        lStar = 2130969225;
        nestedScrollViewStyle = 2130969486;
    }
}
