// HomeVariantAFragment's line that waits on a class still missing (the home's event collector), with the
// first commit's imports that no built line of the home uses. This file is on left-out.txt; the line goes
// back into HomeVariantAFragment, at the place named, when its class comes in.
package de.blinkt.openvpn.feature.home

import analytics.Analytics
import androidx.appcompat.widget.c3_2
import androidx.fragment.app.n0_2
import cache.ServerCache
import com.google.android.gms.internal.measurement.o4_2
import connection.VpnConnector
import feedback.FeedbackToaster
import homeui.CollectHomeEvents
import homeui.FlagIcons
import network.NetworkState
import servers.ServerListRepository
import vpnstate.VpnService2
import vpnstate.VpnStatus

// onViewCreated, after the CollectHomeState launch (before refreshRecentsList()):
        viewLifecycleOwner.lifecycleScope.launch(block = CollectHomeEvents(this))
