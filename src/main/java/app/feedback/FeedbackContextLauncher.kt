/*
 * Runs _DontAskAgainWriter for the given place on the IO dispatcher, suspending the caller until
 * it finishes.
 */
package app.feedback

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun Context.feedbackContextLauncher(place: FeedbackPlace) {
    withContext(Dispatchers.IO) {
        _DontAskAgainWriter(place)
    }
}
