/*
 * Runs AvailabilityCheckJob on Dispatchers.IO and ORs its result into the fragment's
 * sessionStarted, so a true result sticks and a later false never clears it.
 */
package app.support.composer

import android.content.Context
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NetworkAvailabilityJob(
    val fragment: SupportComposerFragment,
    val context: Context,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val online =
            withContext(Dispatchers.IO, AvailabilityCheckJob(context))

        fragment.sessionStarted = fragment.sessionStarted || online
    }
}
