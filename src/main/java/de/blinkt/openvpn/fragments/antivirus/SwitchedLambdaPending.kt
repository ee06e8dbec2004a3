package de.blinkt.openvpn.fragments.antivirus

import android.util.Log
import android.view.View
import app.support2.DohService
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.model.ServerLocation

/**
 * SwitchedLambda's kinds whose classes are still left out of the build (kind 0: DohService and its
 * DomainResolution; kind 2: its caller HomeClickListener, and HomeFragment's nullable views and
 * string server id), moved unchanged; they go back into SwitchedLambda.invoke as they come in.
 */
internal fun SwitchedLambda.invokePending(): Any? {
        when (kind) {
            0 -> {
                val receiver = this.receiver
                val argument = this.argument as String
                val resolution = (receiver as DohService).resolve(
                    "https://cloudflare-dns.com/dns-query",
                    argument
                )
                // Resolved and FilteredIp map to true, NxDomain and ScanSkipped to false, and
                // ScanError to null.
                return when (resolution) {
                    is DomainResolution.Resolved -> true
                    is DomainResolution.NxDomain -> false
                    is DomainResolution.FilteredIp -> true
                    is DomainResolution.ScanError -> null
                    is DomainResolution.ScanSkipped -> false
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            2 -> {
                val receiver = this.receiver
                val selectedLocation = this.argument as ServerLocation
                val fragment = receiver as HomeFragment
                val connectedLocation = fragment.serverMarkersOverlay.connectedServerLocation
                // With no connected server this comparison fails and a connection starts.
                if (connectedLocation?.id == selectedLocation.id) {
                    VmpToast.show(fragment.requireContext(), "Already connected to this server")
                } else {
                    fragment.layoutSelected.visibility = View.GONE
                    Log.i(
                        "HomeFragment",
                        "[VMP][ConnectFlow] Map Quick-Connect \u2192 connectViaBestInBatchV2 (" +
                            "${selectedLocation.name} id=${selectedLocation.id})"
                    )
                    fragment.connectViaBestInBatchV2(
                        selectedLocation.serverId,
                        selectedLocation.objectId,
                        null,
                        null,
                        selectedLocation.countryCode,
                        selectedLocation.name
                    )
                }
            }

        }
        return Unit
}
