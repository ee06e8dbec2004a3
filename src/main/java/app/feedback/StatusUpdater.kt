package app.feedback

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusUpdater(private val context: Context) {
    suspend operator fun invoke(place: FeedbackPlace) {
        // Runs on the IO dispatcher, so callers may suspend from the main thread.
        withContext(Dispatchers.IO) {
            OpenVpnEngine(context, place)()
        }
    }
}
