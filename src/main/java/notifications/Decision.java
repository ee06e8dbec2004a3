package notifications;

/** What EngagementNotifications.decide answers for a notification type: Allowed or Suppressed. */
public interface Decision {
}
