package offer;

/** Where a tap on a promo goes ({@link PromoConfig#getRoute}). */
public enum PromoRoute {
    DIRECT,
    REFERRAL_PAGE
}
