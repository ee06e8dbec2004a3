package app.push;

/**
 * Stateless singleton; use INSTANCE.
 */
public final class PushDefaults extends android.support.v4.media.session.b_2 {
    public static final PushDefaults INSTANCE = new PushDefaults();
}
