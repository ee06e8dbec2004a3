/*
 * Calls _MicPermissionAsked on the IO dispatcher and ORs its Boolean result into handled, so a
 * handled value that is already true stays true.
 */
package app.feedback

import android.content.Context
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun FeedbackSheetFragment.updateFeedbackFlag(context: Context) {
    // _MicPermissionAsked is MicPermissionAsked's block: the support_compose_prefs' mic_asked flag.
    val micAsked = withContext(Dispatchers.IO) {
        MicPermissionAsked(context, null).invokeSuspend(Unit)
    } as Boolean

    handled = handled || micAsked
}

/**
 * The block that FeedbackSheetFragment launches on its view's lifecycle scope; the third argument
 * is the continuation slot of the shrinker's coroutine classes.
 */
class FeedbackFlagUpdater(
    private val fragment: FeedbackSheetFragment,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.updateFeedbackFlag(context)
}
