package app.recycler

import android.graphics.drawable.Drawable
import de.blinkt.openvpn.adapters.SplitTunnelAppsAdapter

/**
 * Loads an app's icon through [adapter], caches it and binds it to [holder]
 * if the holder still shows the same app.
 */
class AppIconLoader(
    private val adapter: SplitTunnelAppsAdapter,
    private val app: SplitTunnelAppInfo,
    private val holder: SplitTunnelViewHolder
) {

    suspend fun load() {
        val key = app.packageName
        @Suppress("UNCHECKED_CAST")
        val icon: Drawable? = (adapter.loadIcon as suspend (String) -> Drawable?)(key)
        // A null icon is neither cached nor bound.
        if (icon != null) {
            adapter.iconCache.put(key, icon)
            // The holder may have been rebound to another app during the load. The icon is still
            // cached but not shown there.
            if (holder.packageKey == key) {
                holder.icon.setImageDrawable(icon)
            }
        }
    }
}
