package app.feedback

import android.content.Context

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves a flag off the main thread and sets it on the fragment once it is true.
 *
 * @param context the Android context.
 */
internal class ResolveFlagTask(
    private val fragment: FeedbackSheetFragment,
    private val context: Context
) {
    suspend operator fun invoke() {
        // Runs on the IO dispatcher.
        val booleanValue = withContext(Dispatchers.IO) { ProfileRepository(context)() }
        // OR keeps a true flag true; a false result never clears it.
        fragment.resolvedFlag = fragment.resolvedFlag || booleanValue
    }
}
