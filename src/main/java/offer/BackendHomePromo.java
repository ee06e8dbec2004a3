/*
 * Shared PromoConfig for the BACKEND_HOME surface with the SHARE_WITH_FRIENDS countdown, and
 * isEnabled is fixed at false.
 */
package offer;

public final class BackendHomePromo implements PromoConfig {

    public static final BackendHomePromo INSTANCE = new BackendHomePromo();

    public static final PromoSurface PLAN_BACKEND_HOME = PromoSurface.BACKEND_HOME;

    public static final PromoCountdown COUNTDOWN = PromoCountdown.SHARE_WITH_FRIENDS;

    @Override
    public final PromoSurface getPlan() {
        return PLAN_BACKEND_HOME;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final PromoCountdown getCountdown() {
        return COUNTDOWN;
    }

    /**
     * Gives DIRECT whatever inPlanState is, so this promo never routes to the referral page.
     */
    @Override
    public final PromoRoute getRoute(boolean inPlanState) {
        return PromoRoute.DIRECT;
    }
}
