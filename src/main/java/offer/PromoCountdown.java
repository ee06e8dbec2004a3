package offer;

/** What a promo's button shows: the bonus countdown or the plain share. */
public enum PromoCountdown {
    BONUS_COUNTDOWN,
    SHARE_WITH_FRIENDS
}
