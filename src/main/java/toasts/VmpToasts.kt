package toasts

import androidx.fragment.app.Fragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType

/**
 * The styled toast from a fragment; a duration over the short one asks for the long toast. A
 * toast takes no taps, so [action] is not offered here.
 */
fun Fragment.showVmpToast(message: String, durationMs: Int, type: VmpToastType, showRetry: Boolean, action: () -> Unit) {
    val context = context ?: return
    VmpToast.show(context, message, type, durationMs > 2000, showRetry = showRetry)
}
