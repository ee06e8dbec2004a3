/*
 * A function object whose invoke picks its action from kind: kind 1 returns a RecoverAccountSheet
 * with a prefilled email, kind 2 runs the map quick-connect on a HomeFragment, and any other kind
 * returns whether a dialog is still showing over a live activity. receiver and argument are
 * untyped and are cast inside each branch, so every caller must pair a kind with matching object
 * types, or invoke throws ClassCastException. Kind 2 returns Unit.
 */
package de.blinkt.openvpn.fragments.antivirus

import android.app.Dialog
import android.util.Log
import android.view.View
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.model.ServerLocation
import androidx.fragment.app.FragmentActivity
import de.blinkt.openvpn.fragments.RecoverAccountSheet
import androidx.core.os.bundleOf

// Zero-argument callback shared by several call sites; `kind` selects the action that runs.
// Kind 0 (the URL check's DNS lookup, on DohService) waits in SwitchedLambdaPending.kt.
class SwitchedLambda(val receiver: Any?, val kind: Int, val argument: Any?) : () -> Any? {

    /**
     * The fallback goes into receiver and the email into argument, which matches the casts in
     * branch 1.
     */
    constructor(email: String?, fallback: String) : this(fallback, 1, email)

    override operator fun invoke(): Any? {
        when (kind) {
            1 -> {
                val email = this.argument
                val argument = this.receiver as String
                // A non-null email always wins; a null email with an empty fallback yields null;
                // email null with fallback "a@b" yields "a@b".
                val prefill = if (email != null || argument.length <= 0) {
                    email as String?
                } else {
                    argument
                }
                val fragment = RecoverAccountSheet()
                fragment.setArguments(
                    bundleOf(Pair("email", prefill))
                )
                return fragment
            }

            2 -> {
                val receiver = this.receiver
                val selectedLocation = this.argument as ServerLocation
                val fragment = receiver as HomeFragment
                val connectedLocation = fragment.serverMarkersOverlay?.connectedServerLocation
                // Locations are matched by id, so tapping the marker of the server already
                // connected only shows a toast.
                if (connectedLocation?.id == selectedLocation.id) {
                    VmpToast.show(fragment.requireContext(), "Already connected to this server")
                } else {
                    // The selection panel is hidden before the connection starts.
                    fragment.layoutSelected?.visibility = View.GONE
                    Log.i(
                        "HomeFragment",
                        "[VMP][ConnectFlow] Map Quick-Connect \u2192 connectViaBestInBatchV2 (" +
                            "${selectedLocation.name} id=${selectedLocation.id})"
                    )
                    // The server id is passed as text, or null when absent, and the two middle
                    // arguments are always null here.
                    fragment.connectViaBestInBatchV2(
                        selectedLocation.serverId?.toString(),
                        selectedLocation.objectId,
                        null,
                        null,
                        selectedLocation.countryCode,
                        selectedLocation.name
                    )
                }
            }

            else -> {
                val receiver = this.receiver
                val activity = this.argument as FragmentActivity
                val dialog = receiver as Dialog
                // True only while the dialog is visible and its activity has not been destroyed.
                val isForegroundAndAlive = dialog.isShowing && !activity.isDestroyed
                return isForegroundAndAlive
            }
        }
        return Unit
    }
}
