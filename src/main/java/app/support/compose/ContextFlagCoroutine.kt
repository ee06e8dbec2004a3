package app.support.compose

import android.content.Context
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the flag on the IO dispatcher; a flag that is already set stays set. */
suspend fun contextFlagCoroutine(fragment: SupportComposerFragment, context: Context) {
    val asked = withContext(Dispatchers.IO) { loadMicAsked(context) }
    // A flag set while the load was running stays true; a false load never clears it.
    fragment.recordingStarted = fragment.recordingStarted || asked
}
