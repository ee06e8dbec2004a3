package app.home

import android.content.Context
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the protocol lock state off the main thread, then, while the fragment is still added and
 * its view exists, stores it and refreshes the protocol button.
 */
internal suspend fun protocolButtonUpdateCoroutine(fragment: HomeVariantAFragment, appContext: Context) {
    val locked = withContext(Dispatchers.IO, ContextLoadCoroutine(appContext))
    // The fragment can detach or lose its view during the IO load. In that case the lock state is
    // not stored.
    if (!fragment.isAdded) return
    val view = fragment.view ?: return
    fragment.isLocked = locked
    // If the button is missing, isLocked is still set but the icon is not refreshed.
    view.findViewById<MaterialButton>(R.id.v2BtnProtocol)?.let {
        fragment.updateProtocolIcon(it)
    }
}
