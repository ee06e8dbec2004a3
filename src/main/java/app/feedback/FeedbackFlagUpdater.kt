/*
 * Calls _MicPermissionAsked on the IO dispatcher and ORs its Boolean result into handled, so a
 * handled value that is already true stays true.
 */
package app.feedback

import android.content.Context
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun FeedbackSheetFragment.updateFeedbackFlag(context: Context) {
    val micAsked = withContext(Dispatchers.IO) {
        _MicPermissionAsked(context)
    } as Boolean

    handled = handled || micAsked
}
