package homeui

import android.content.Context
import android.widget.LinearLayout
import app.home.renderRecentServers
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import kotlinx.coroutines.CoroutineScope

/** refreshRecentsList's launch: the recent servers drawn into the home's recents row (renderRecentServers). */
class LoadRecents(private val fragment: HomeVariantAFragment, private val container: LinearLayout, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.renderRecentServers(container, context)
}
