/*
 * Debug helper that shows a VmpToast titled with the given text, of a given VmpToastType and with
 * a detail body, on an activity. It keeps a main-looper Handler and a STEP_MS interval.
 */
package de.blinkt.openvpn.ui.debug

import android.app.Activity
import android.os.Handler
import android.os.Looper
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType

/** Debug helper for previewing the [VmpToastType] styles of [VmpToast]. */
object ToastStylesDebug {

    private val main = Handler(Looper.getMainLooper())

    fun run(activity: Activity) {
    }

    private fun showToast(activity: Activity, text: String, type: VmpToastType, detail: String) {
        // Toasts for an activity that is finishing or destroyed are dropped silently, so calls
        // that arrive after the screen starts closing show nothing.
        if (activity.isFinishing || activity.isDestroyed) return
        VmpToast.show(
            activity = activity,
            title = text,
            type = type,
            body = detail
        )
    }

    private const val STEP_MS = 2600L
}
