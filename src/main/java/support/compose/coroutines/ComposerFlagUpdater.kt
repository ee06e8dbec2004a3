/*
 * Runs isKeyboardShown on the IO dispatcher, then merges the result into keyboardVisible back on
 * the caller's context.
 */
package support.compose.coroutines

import android.content.Context
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SupportComposerFragment.updateKeyboardVisibility(context: Context) {
    val markerVisible = withContext(Dispatchers.IO) { isKeyboardShown(context) }

    // Once set, the flag stays set.
    keyboardVisible = keyboardVisible || markerVisible
}
