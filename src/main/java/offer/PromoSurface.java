package offer;

/** Where a promo comes from ({@link PromoConfig#getPlan}). */
public enum PromoSurface {
    BUNDLED_PLAY_LINK,
    BACKEND_HOME
}
