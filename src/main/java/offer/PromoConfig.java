/*
 * Describes a promo: its surface, its route for a plan state, its countdown and its enabled flag.
 */
package offer;

public interface PromoConfig {

    PromoSurface getPlan();

    PromoRoute getRoute(boolean inPlanState);

    PromoCountdown getCountdown();

    boolean isEnabled();
}
