/*
 * Commits a protocol choice on HomeVariantAFragment after a background lock check. There are three
 * outcomes: refusal with a sign-in prompt, a switch while connected, or applying the choice to the
 * server list. presented is the protocol as chosen and displayProto the form shown on the button.
 * Longer work runs in viewLifecycleOwner's lifecycleScope, so it is cancelled when the view is
 * destroyed.
 */
package app.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.AssortedHelpers
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.ui.ProtocolLockPrompt
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vpn.VpnProtocols
import vpn.state.ConnectionStatus2

/**
 * canConnect is consulted only when the lock check passes.
 */
internal suspend fun HomeVariantAFragment.protocolcommithandler(
    ctx: Context,
    presented: String,
    canConnect: Boolean,
    displayProto: String,
) {
    val locked = withContext(Dispatchers.IO) { isSignedOutWithLiveTunnel(ctx) }
    // Fragment may have detached while the coroutine hopped threads.
    if (!isAdded || view == null) return
    if (locked) {
        // Revert the protocol button and show the sign-in prompt.
        protocolExpanded = true
        view?.findViewById<MaterialButton>(R.id.v2BtnProtocol)?.let(::updateProtocolIcon)
        Log.i("msg", "switch[$presented]: REFUSED — signed out with a live tunnel ⇒ sign-in prompt")
        ProtocolLockPrompt.show(requireActivity(), presented)
    } else if (canConnect) {
        // Hand the switch to the connected-state path, together with the previous country.
        val appCtx = requireContext().applicationContext
        val prevUi = countryCode
        viewLifecycleOwner.lifecycleScope.launch {
            switchConnectedProtocol(presented, displayProto, prevUi, appCtx)
        }
    } else {
        val appCtx = requireContext().applicationContext
        // The button changes immediately, while the list work below runs later on IO.
        setProtocolButton(displayProto)
        // The view model is optional here; a failure is only logged.
        val vm = runCatching {
            ViewModelProvider(requireActivity()).get(ServerListViewModel::class.java)
        }.onFailure { Log.w("HomeVariantAFragment", "protocol commit: VM unavailable: ${it.message}") }.getOrNull()
        // vm may be null here. applyProtocolToList receives it as is, along with this fragment.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            applyProtocolToList(appCtx, displayProto, this@protocolcommithandler, presented, vm)
        }
    }
}

/** A pick while no tunnel runs: the next connect's protocol; the list is fetched again for it. */
internal fun applyProtocolToList(context: Context, displayProto: String, fragment: HomeVariantAFragment, presented: String, vm: ServerListViewModel?) {
    VpnProtocols.setPreferredProtocol(context, presented)
    fragment.view?.post { vm?.refresh() }
}

/**
 * Kind 1: the variant-A home's receiver of the VPN broadcasts (the protocol manager's and the
 * OpenVPN service's), registered while the home is resumed. A connection brings its country and
 * protocol onto the home, however it was started, and uses up a guest's free-connect grant; each
 * of the three states is drawn as the home draws it (a disconnect inside the rescue window still
 * shows connecting).
 */
class ProtocolCommitHandler(private val kind: Int, private val fragment: HomeVariantAFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            1 -> when (intent?.action) {
                "de.blinkt.openvpn.vpnservice.VPN_CONNECTED" -> {
                    // A guest's free session is used up once its tunnel is up (the grant's first
                    // successful connection).
                    AssortedHelpers.H(context)
                    // Blank or missing extras keep what the home shows.
                    intent.getStringExtra("countryCode")?.takeIf { it.isNotBlank() }?.let {
                        fragment.countryCode = it
                        fragment.locationName = fragment.countryDisplayName(it)
                    }
                    intent.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_PROTOCOL")?.takeIf { it.isNotBlank() }?.let {
                        fragment.protocolName = it
                        fragment.setProtocolButton(it)
                    }
                    fragment.updateConnectionUi(ConnectionStatus2.CONNECTED)
                }
                "de.blinkt.openvpn.vpnservice.VPN_VERIFYING" -> fragment.updateConnectionUi(ConnectionStatus2.VERIFYING)
                "de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED" -> fragment.updateConnectionUi(ConnectionStatus2.DISCONNECTED)
            }
        }
    }
}
