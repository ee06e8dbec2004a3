package app.tv

import android.content.Context
import de.blinkt.openvpn.tv.TvActivity
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Runs the sign-out cleanup to completion, then rechecks authentication; a failed cleanup's Result
 * is ignored, so the check always follows.
 */
internal suspend fun refreshAfterSignOut(activity: TvActivity, context: Context) {
    // The cleanup must finish even if the calling scope is cancelled meanwhile.
    withContext(NonCancellable) { signOutCleanup(context) }
    activity.checkAuthentication()
}
