package toasts

import androidx.fragment.app.Fragment
import de.blinkt.openvpn.ui.VmpToastType
import ui.feedback.SnackbarToast

/**
 * The styled message from a fragment with its contact-support action: the tree's
 * SnackbarToast.showMessage (a snackbar for [durationMs], or the styled toast when offline or
 * without a view); a tap on the action runs [action].
 */
fun Fragment.showVmpToast(message: String, durationMs: Int, type: VmpToastType, showRetry: Boolean, action: () -> Unit) {
    SnackbarToast.showMessage(this, message, durationMs, type, showRetry) { action() }
}
