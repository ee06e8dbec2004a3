package app.engagement

import android.app.Activity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import io.securevpn.android.R

/**
 * The back handling and insets of the account screens that draw edge to edge (code, reset and
 * restore screens).
 */

/** Back presses go to onBack while owner is at least started. */
fun OnBackPressedDispatcher.observeWithLifecycle(owner: LifecycleOwner, onBack: OnBackPressedCallback.() -> Unit) {
    addCallback(owner, onBackPressed = onBack)
}

/** Pads the screen's rootScroll by the system bars and the keyboard, so no field sits below them. */
fun applyRootScrollInsets(activity: Activity) {
    val root = activity.findViewById<View>(R.id.rootScroll) ?: return
    ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        insets
    }
}
