package homeui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.feature.support.ui.conversation.BackPressCallback
import home.MapPanel
import io.securevpn.android.R

/**
 * The variant-A home's map between its card and the whole screen (the zoom button, v2MapZoom):
 * expanding moves the map's container into v2MapFullscreenHost, collapsing puts it back where it
 * was. While the map fills the screen a drag on it is the map's, so the home refuses tab swipes
 * (isGestureActive); back, the button again or hiding the home collapses it. [mapInUse] gives the
 * home's map (none yet: nothing moves), [onExpanded] and [onCollapsed] run after each move.
 */
class MapGestureController(
    private val fragment: HomeVariantAFragment,
    private val mapInUse: () -> Any?,
    private val onExpanded: () -> Any?,
    private val onCollapsed: () -> Any?,
) : MapPanel {
    private var expanded = false
    private var mapParent: ViewGroup? = null
    private var mapIndex = 0
    private var mapParams: ViewGroup.LayoutParams? = null
    private var backCallback: BackPressCallback? = null

    fun isGestureActive(): Boolean = expanded

    /** The zoom button: the map fills the screen, or goes back to its card when it does. */
    fun toggleMap() {
        if (expanded) collapseMap() else expandMap()
    }

    fun expandMap() {
        val root = fragment.view ?: return
        val host = root.findViewById<ViewGroup>(R.id.v2MapFullscreenHost) ?: return
        val map = root.findViewById<View>(R.id.mapContainer) ?: return
        val parent = map.parent as? ViewGroup ?: return
        if (expanded || mapInUse() == null) return
        // The place and size are kept so that collapsing puts the map back as it was.
        mapParent = parent
        mapIndex = parent.indexOfChild(map)
        mapParams = map.layoutParams
        parent.removeView(map)
        host.addView(map, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        host.visibility = View.VISIBLE
        expanded = true
        showToggle(root)
        // One callback a view, tied to its lifecycle; later moves only switch it on and off.
        val callback = backCallback ?: BackPressCallback(6, this as Any).also {
            fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner, it)
            backCallback = it
        }
        callback.isEnabled = true
        onExpanded()
    }

    override fun collapseMap() {
        if (!expanded) return
        expanded = false
        backCallback?.isEnabled = false
        val root = fragment.view ?: return
        val map = root.findViewById<View>(R.id.mapContainer)
        val parent = mapParent
        if (map != null && parent != null) {
            (map.parent as? ViewGroup)?.removeView(map)
            parent.addView(map, mapIndex.coerceIn(0, parent.childCount), mapParams ?: map.layoutParams)
        }
        root.findViewById<View>(R.id.v2MapFullscreenHost)?.visibility = View.GONE
        showToggle(root)
        // A hidden home redraws its map when it shows again (HomeRunnable kind 0).
        if (fragment.isAdded && !fragment.isHidden) {
            onCollapsed()
        }
    }

    /** The fragment is hidden: the map goes back to its card. */
    fun cancelGesture() {
        collapseMap()
    }

    /** The view is gone: its views and back callback with it. */
    fun release() {
        expanded = false
        mapParent = null
        mapParams = null
        backCallback = null
    }

    private fun showToggle(root: View) {
        val button = root.findViewById<ImageView>(R.id.v2MapZoom) ?: return
        button.setImageResource(if (expanded) R.drawable.ic_fullscreen_collapse else R.drawable.ic_fullscreen_expand)
        button.contentDescription = fragment.getString(if (expanded) R.string.v2_collapse_map else R.string.v2_expand_map)
    }
}
