/*
 * Shows feedback for a fragment. It prefers a styled Snackbar with a contact-support action and
 * falls back to VmpToast when offline, when no view or activity exists, or when building the
 * Snackbar throws. Both error helpers send the message to showMessage with a fixed 3500 ms
 * duration, no retry and a callback that does nothing. styleSnackbar then adjusts the text lines
 * and the action's icon.
 */
package ui.feedback

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.attach.ClickDispatcher
import app.handler.NetworkGuard
import com.google.android.material.snackbar.Snackbar
import de.blinkt.openvpn.ui.VmpSnackbar
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R

object SnackbarToast {
    fun styleSnackbar(
        snackbar: Snackbar,
    ) {
        val ctx = snackbar.getContext()
        val res = ctx.getResources()
        val view = snackbar.getView()

        // Let long messages wrap instead of pushing the action out of view.
        view.findViewById<TextView>(R.id.snackbar_text)?.apply {
            maxLines = 6
        }

        view.findViewById<TextView>(R.id.snackbar_action)?.apply {
            // Touch target and headset icon on the action.
            val touchMin = res.getDimensionPixelSize(R.dimen.st_touch_min)
            minHeight = touchMin
            // Both are set because TextView's minHeight and View's minimumHeight are separate
            // limits.
            minimumHeight = touchMin
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_support_headset,
                0,
                0,
                0,
            )
            compoundDrawablePadding = res.getDimensionPixelSize(R.dimen.st_gap_sm)
            val tv = TypedValue()
            // Uses the theme's secondary brand attribute: a colour resource if it refers to one,
            // else its raw colour data. If the attribute is missing, accent_blue is used.
            val color = if (ctx.theme.resolveAttribute(R.attr.themeSecondaryBrand, tv, true)) {
                if (tv.resourceId != 0) ctx.getColor(tv.resourceId) else tv.data
            } else {
                ctx.getColor(R.color.accent_blue)
            }
            compoundDrawableTintList = ColorStateList.valueOf(color)
            // Shows the action label in its own casing.
            isAllCaps = false
        }
    }

    /**
     * The support action is still shown, but its click callback ignores the action name.
     */
    fun showErrorMessage(fragment: Fragment, message: String) {
        showMessage(
            fragment = fragment,
            message = message,
            duration = 3500,
            type = VmpToastType.ERROR,
            showRetry = false,
            onActionClick = { _: String ->
            },
        )
    }

    @JvmStatic
    fun showErrorCharSequence(fragment: Fragment, message: CharSequence) {
        showMessage(
            fragment = fragment,
            message = message,
            duration = 3500,
            type = VmpToastType.ERROR,
            showRetry = false,
            onActionClick = { _: String ->
            },
        )
    }

    fun showMessage(
        fragment: Fragment,
        message: CharSequence,
        duration: Int,
        type: VmpToastType,
        showRetry: Boolean,
        onActionClick: ((action: String) -> Unit)?,
    ) {
        // Without a context neither a Snackbar nor a toast can be shown, so the message is
        // dropped.
        val context = fragment.context ?: return
        val hostView = fragment.view
        val connected = NetworkGuard.isAllowed(context)

        if (!connected || hostView == null || fragment.activity == null) {
            // The boolean is true only for durations of at least 3500 ms; for example, the error
            // helpers' 3500 gives true and 2000 would give false.
            VmpToast.show(context, message, type, duration >= 3500, showRetry = showRetry)
            return
        }

        try {
            val snackbar = Snackbar.make(hostView, message, Snackbar.LENGTH_INDEFINITE)
            // setDuration replaces the indefinite length with the given milliseconds.
            snackbar.setDuration(duration)
            // A click passes "contact_support" to onActionClick; a null callback is skipped.
            val dispatcher = ClickDispatcher(fragment) { _ -> onActionClick?.invoke("contact_support") }
            snackbar.setAction(snackbar.getContext().getText(R.string.support_entrypoints_contact_support), dispatcher)
            VmpSnackbar.style(snackbar)
            // This runs after VmpSnackbar.style, so its text and action settings are applied on
            // top.
            styleSnackbar(snackbar)
            // Anchor above the bottom navigation when it is shown.
            val host = fragment.activity
                ?.findViewById<View>(R.id.bottomNavigation)
                ?.takeIf { it.isShown }
            if (host != null) {
                snackbar.setAnchorView(host)
            }
            snackbar.show()
        } catch (t: Throwable) {
            // Snackbar needs a compatible parent view — fallback so callers never throw.
            VmpToast.show(context, message, type, duration >= 3500, showRetry = showRetry)
        }
    }

}
