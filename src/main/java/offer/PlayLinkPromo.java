/*
 * Shared PromoConfig for the BUNDLED_PLAY_LINK surface with the BONUS_COUNTDOWN countdown, enabled
 * through a static flag that is set to true.
 */
package offer;

public final class PlayLinkPromo implements PromoConfig {

    public static final PlayLinkPromo INSTANCE = new PlayLinkPromo();

    public static final PromoSurface PLAN_PLAY_LINK = PromoSurface.BUNDLED_PLAY_LINK;

    public static final PromoCountdown COUNTDOWN = PromoCountdown.BONUS_COUNTDOWN;

    @Override
    public final PromoSurface getPlan() {
        return PLAN_PLAY_LINK;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    public static final boolean enabled;

    static {
        enabled = true;
    }

    @Override
    public final PromoCountdown getCountdown() {
        return COUNTDOWN;
    }

    /**
     * inPlanState true gives DIRECT and false gives REFERRAL_PAGE; for example, getRoute(false)
     * returns REFERRAL_PAGE.
     */
    @Override
    public final PromoRoute getRoute(boolean inPlanState) {
        if (inPlanState) {
            return PromoRoute.DIRECT;
        }
        return PromoRoute.REFERRAL_PAGE;
    }
}
