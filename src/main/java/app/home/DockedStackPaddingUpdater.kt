/*
 * Runs on an ActionDelegate whose payload must be a HomeVariantAFragment, because the cast throws
 * otherwise. The docked-stack flag is read off the main thread, and the layout is touched only if
 * the fragment is still added and has a view.
 */
package app.home

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.util.ActionDelegate
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Shows or hides the docked stack and sets the bottom padding of the root's first
// child to match (16dp with the stack, 120dp without).
internal suspend fun ActionDelegate.dockedstackpaddingupdater() {
    val f = payload as HomeVariantAFragment
    val visible = withContext(Dispatchers.IO) { isDockedStackEnabled() }
    if (!f.isAdded) return
    val v = f.view ?: return

    // A missing stack, root or first child is each skipped without error.
    v.findViewById<View>(R.id.v2DockedStack)?.visibility =
        if (visible) View.VISIBLE else View.GONE

    (v.findViewById<ViewGroup>(R.id.homeV2Root))?.let { root ->
        root.getChildAt(0)?.let { col ->
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, if (visible) 16f else 120f,
                f.resources.displayMetrics
            ).toInt()
            // When the padding already matches, setPadding is skipped entirely.
            if (col.paddingBottom != px) {
                col.setPadding(col.paddingLeft, col.paddingTop, col.paddingRight, px)
            }
        }
    }
}
