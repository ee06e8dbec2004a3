package accessibility

import android.view.View
import androidx.core.view.ViewCompat

/** Adds a custom accessibility action that runs [action] to [view]. */
object AccessibilityActions {
    @JvmStatic
    fun add(view: View, label: CharSequence, action: () -> Unit): Int =
        ViewCompat.addAccessibilityAction(view, label) { _, _ ->
            action()
            true
        }
}
