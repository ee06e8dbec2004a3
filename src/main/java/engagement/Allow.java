/*
 * Stateless decision that EngagementNotifs.decide returns, shared as instance, when every check
 * passes.
 */
package engagement;

public final class Allow implements NotificationDecision {
    public static final Allow instance = new Allow();
}
