package app.home

import android.content.Context
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the protocol label off the main thread and applies it to the button only while the
 * fragment is still added.
 */
internal suspend fun protocolLabelCoroutine(fragment: HomeVariantAFragment, appContext: Context) {
    val label = withContext(Dispatchers.IO, HomeVariantLoadCoroutine(fragment, appContext))
    // If the fragment detached during the load, the label is dropped.
    if (fragment.isAdded) fragment.updateProtocolButton(label)
}
