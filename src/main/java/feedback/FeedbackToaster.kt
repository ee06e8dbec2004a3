/*
 * Shows a short error or feedback message from a fragment, either as a snackbar with a
 * contact-support action or as a VmpToast. showErrorText and showErrorMessage both fix the
 * duration at 3500 ms and the type at ERROR, differ only in what the action does, and both go
 * through showFeedback. showFeedback picks the snackbar only on a television device with an
 * attached view and activity. styleSnackbarAction then adjusts that snackbar's text and action
 * views before it is shown.
 */
package feedback

import android.view.View
import android.content.res.ColorStateList
import android.util.TypedValue
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.click.ClickActionListener
import de.blinkt.openvpn.ui.VmpSnackbar
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import device.DeviceCheck
import h9.k_2
import io.securevpn.android.R

object FeedbackToaster {
    fun showErrorText(
        fragment: Fragment,
        text: CharSequence,
    ) {
        showFeedback(
            fragment = fragment,
            text = text,
            durationMs = 3500,
            type = VmpToastType.ERROR,
            forceLongDuration = false,
            listener = { it.openSupport() },
        )
    }

    fun showErrorMessage(
        fragment: Fragment,
        message: String,
    ) {
        showFeedback(
            fragment = fragment,
            text = message,
            durationMs = 3500,
            type = VmpToastType.ERROR,
            forceLongDuration = false,
            listener = { TicketIntake.openForm(it, message) },
        )
    }

    fun showFeedback(
        fragment: Fragment,
        text: CharSequence,
        durationMs: Int,
        type: VmpToastType,
        forceLongDuration: Boolean,
        listener: (Fragment) -> Unit,
    ) {
        // Without a context nothing is shown at all, and the method just returns.
        val fragmentContext = fragment.context ?: return
        val anchor = fragment.view
        // The snackbar needs the fragment's view as its parent and the activity to look up the
        // bottom navigation. A missing one, or a device that is not a television, selects the
        // toast.
        val showSnackbar =
            DeviceCheck.isTelevision(fragmentContext) && anchor != null && fragment.activity != null
        if (showSnackbar) {
            // Any exception thrown while building, styling or showing the snackbar reaches
            // onFailure, which shows the same text as a toast instead.
            runCatching {
                // -2: the snackbar stays until dismissed, then the duration is set explicitly
                val snackbar = k_2.h(anchor, text, -2)
                snackbar.k = durationMs

                val action = snackbar.h_2.getText(R.string.support_entrypoints_contact_support)
                snackbar.i(action, ClickActionListener(fragment, listener))

                VmpSnackbar.style(snackbar)
                styleSnackbarAction(snackbar)

                val host = fragment.activity
                // The bottom navigation is handed to the snackbar only when it exists in the host
                // and is currently shown.
                val navView = host?.findViewById<View>(R.id.bottomNavigation)
                if (navView != null && navView.isShown) {
                    snackbar.e(navView)
                }

                snackbar.j()
            }.onFailure {
                // durationMs >= 3500 becomes the toast's boolean flag, so the 3500 used by both
                // error helpers passes true and anything shorter passes false.
                VmpToast.show(fragmentContext, text, type, durationMs >= 3500, forceLongDuration = forceLongDuration)
            }
        } else {
            VmpToast.show(fragmentContext, text, type, durationMs >= 3500, forceLongDuration = forceLongDuration)
        }
    }

    /**
     * Styles the message and action views found under the snackbar's content view; a lookup that
     * returns null is skipped.
     */
    fun styleSnackbarAction(snackbar: k_2) {
        val context = snackbar.h_2
        val resources = context.resources
        val content = snackbar.i
        // Allows up to six lines of message text.
        content.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 6
        content.findViewById<TextView>(R.id.snackbar_action)?.apply {
            minHeight = resources.getDimensionPixelSize(R.dimen.st_touch_min)
            // TextView.minHeight and View.minimumHeight are separate limits, so both get the
            // touch-target size.
            minimumHeight = minHeight
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_support_headset, 0, 0, 0)
            compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.st_gap_sm)
            val resolved = TypedValue()
            val color =
                if (context.theme.resolveAttribute(R.attr.themeSecondaryBrand, resolved, true)) {
                    if (resolved.resourceId != 0) context.getColor(resolved.resourceId) else resolved.data
                } else {
                    context.getColor(R.color.accent_blue)
                }
            // The tint applies the chosen color to the headset icon in every state.
            compoundDrawableTintList = ColorStateList.valueOf(color)
            isAllCaps = false
        }
    }
}
