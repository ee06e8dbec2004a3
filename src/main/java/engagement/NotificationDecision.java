package engagement;

/** What EngagementNotifs.decide answers for a notification type: Allow or Suppress. */
public interface NotificationDecision {
}
