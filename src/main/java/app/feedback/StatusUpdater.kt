/*
 * Serves as a suspend function of FeedbackPlace that runs DontAskAgainWriter for that place on the
 * IO dispatcher. The continuation constructor argument is ignored.
 */
package app.feedback

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusUpdater(private val context: Context, @Suppress("UNUSED_PARAMETER") continuation: Any?) : suspend (FeedbackPlace) -> Unit {
    override suspend operator fun invoke(place: FeedbackPlace) {
        withContext(Dispatchers.IO) {
            (DontAskAgainWriter(context, place, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }
}
