// LeaderboardActivity's line that waits on the edge-to-edge helper under its short name (as in
// AchievementsActivityPending.java: EngagementNotifier.applyEdgeToEdge waits in
// EngagementNotifierPending.kt). This file is on left-out.txt; the line goes back into onCreate,
// after the font, when it comes in.
import com.google.android.gms.internal.measurement.o4_2;

        o4_2.k(this);
