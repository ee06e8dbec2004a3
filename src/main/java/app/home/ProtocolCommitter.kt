package app.home

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.ui.ProtocolLockPrompt
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

/**
 * Applies a protocol change. When locked, the sign-in prompt is shown instead; with [forceSwitch]
 * a switch to [protocol] is launched; otherwise the button shows [protocol] at once and the change
 * is applied in the background.
 */
class ProtocolCommitter(
    private val fragment: HomeVariantAFragment,
    private val pendingProtocol: String,
    private val forceSwitch: Boolean,
    private val protocol: String,
    private val context: Context
) {
    suspend fun run() {
        val isSignedOut = withContext(Dispatchers.IO) { SignedOutLockCheck(context).run() }

        // Both checks follow the IO suspend, since the fragment may have been detached or lost its
        // view meanwhile.
        if (!fragment.isAdded) return
        fragment.view ?: return

        if (isSignedOut) {
            // The lock flag is set before the icon is redrawn from the fragment.
            fragment.isLocked = true
            fragment.view?.findViewById<MaterialButton>(R.id.v2BtnProtocol)?.let { fragment.updateProtocolIcon(it) }

            Log.d("HomeVariantAFragment", "switch[$pendingProtocol]: REFUSED — signed out with a live tunnel ⇒ sign-in prompt")
            ProtocolLockPrompt.show(fragment.requireActivity(), pendingProtocol)
            return
        }

        // Forced switch on the chosen protocol, run in the view lifecycle scope.
        if (forceSwitch) {
            // The application context and country are captured at tap time. The switch then uses
            // the country shown when tapped and holds no activity.
            val appCtx = fragment.requireContext().applicationContext
            val countryAtTap = fragment.countryCode

            // In the view lifecycle scope, the switch is cancelled if the view is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                ProtocolSwitchAction(
                    fragment,
                    pendingProtocol,
                    protocol,
                    countryAtTap,
                    appCtx

                ).run()
            }
            return
        }

        // Show the choice at once, then apply it in the background.
        val appCtx = fragment.requireContext().applicationContext
        // The button shows the choice before the background apply finishes.
        fragment.updateProtocolButton(protocol)
        // If the view model cannot be obtained, null is passed on and the apply still runs.
        val vm = try {
            ViewModelProvider(fragment.requireActivity())[ServerListViewModel::class.java]
        } catch (e: Throwable) { Log.w("HomeVariantAFragment", "protocol commit: VM unavailable: " + e.message); null }
        // Runs on IO in the view lifecycle scope, so it is cancelled together with the view.
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            ProtocolApplyAction(appCtx, protocol, fragment, pendingProtocol, vm).run()
        }
    }
}
