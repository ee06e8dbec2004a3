package de.blinkt.openvpn.fragments.antivirus

import app.support2.DohService

/**
 * SwitchedLambda's kinds whose classes are still left out of the build (kind 0: DohService and its
 * DomainResolution), moved unchanged; they go back into SwitchedLambda.invoke as they come in.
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

        }
        return Unit
}
