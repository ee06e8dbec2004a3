/*
 * Runs a dock-visibility check on the IO dispatcher, then, if the fragment is still attached with
 * a view, shows or hides the docked stack. It also sets the bottom padding of the home root's
 * first child to 16dp when the dock is shown and 120dp when it is hidden.
 */
package app.home

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import holder.ValueHolder
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DockPaddingUpdater(
    private val fragmentHolder: ValueHolder
) {
    suspend fun run() {
        val f = fragmentHolder.value as HomeVariantAFragment
        val showDock = withContext(Dispatchers.IO) { DockVisibilityCheck(2).run() }
        if (!f.isAdded) return
        val ui = f.view ?: return

        // The docked stack is shown only while the check passes.
        ui.findViewById<View?>(R.id.v2DockedStack)?.visibility =
            if (showDock) View.VISIBLE else View.GONE

        val homeContainer = ui.findViewById<ViewGroup?>(R.id.homeV2Root)
        homeContainer?.getChildAt(0)?.let { contentView ->
            val targetPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, if (showDock) 16f else 120f, f.resources.displayMetrics
            ).toInt()
            // The padding is only set when it changes. For example, at density 2.0, 120dp converts
            // to 240 px, and toInt truncates any fraction.
            if (contentView.paddingBottom != targetPadding) {
                contentView.setPadding(
                    contentView.paddingLeft,
                    contentView.paddingTop,
                    contentView.paddingRight,
                    targetPadding
                )
            }
        }
    }
}
