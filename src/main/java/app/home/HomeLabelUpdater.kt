/*
 * Loads the live status on the IO dispatcher and, only if the fragment still has a view,
 * re-derives its map from that status.
 */
package app.home

import android.content.Context
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeLabelUpdater(
    private val fragment: HomeVariantAFragment,
    private val context: Context,
) {
    suspend fun run() {
        val status = withContext(Dispatchers.IO) {
            LiveStatusCoroutine(fragment, context).run()
        }
        if (fragment.view != null) fragment.rederiveMap(status)
    }
}
