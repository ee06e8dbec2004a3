/*
 * Marker type for composer effects that exposes SupportConstants as its Companion.
 */
package support.compose.coroutines;

public interface ComposerEffect {
    public static final SupportConstants Companion = SupportConstants.INSTANCE;
}
