// AchievementsActivity's line that waits on EngagementNotifier.applyEdgeToEdge (in
// EngagementNotifierPending.kt: its insets helpers are missing). This file is on left-out.txt; the
// line goes back into onCreate, after FontPreferences.applyTheme, when it comes in.
import app.engagement.EngagementNotifier;

        EngagementNotifier.applyEdgeToEdge(this);
