package pelnevik

import android.content.Context
import android.content.Intent

/** Checks of what the device offers. */
object Probe {
    /** Whether an activity on the device answers [intent]. */
    @JvmStatic
    fun canResolve(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null
}
