package common

import analytics.api.AnalyticsApi
import android.content.Context
import session.SessionManager2

/**
 * The connection analytics' event sender (kind 25 of a class the shrinker merged by kind): the
 * app's context, for the device id, and the analytics API that AnalyticsSendCoroutine posts to.
 */
class DraftRemovedEvent(val context: Context, kind: Int) {
    val api: AnalyticsApi
        get() = SessionManager2.analyticsApi
}
