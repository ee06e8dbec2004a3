// HomeVariantAFragment's members and lines that wait on classes still missing or left out of the build
// (the map and its gestures, the share bubble and CTA, the stats, features, recents and protocol loaders,
// the support badge, the home prompts, the VPN broadcast receiver, the swipe host). This file is on
// left-out.txt; each piece goes back into HomeVariantAFragment, at the place named, when its classes come in.
package de.blinkt.openvpn.feature.home

import analytics.Analytics
import androidx.appcompat.widget.c3_2
import androidx.fragment.app.n0_2
import cache.ServerCache
import com.google.android.gms.internal.measurement.o4_2
import connection.VpnConnector
import de.blinkt.openvpn.ui.SwipeNavHost
import de.blinkt.openvpn.ui.ClickDispatcher as ViewClickAction
import feedback.FeedbackToaster
import homeui.CollectHomeEvents
import homeui.FlagIcons
import homeui.HomeActions
import network.NetworkState
import servers.ServerListRepository
import vpnstate.VpnService2
import vpnstate.VpnStatus

// the class line; in its place `class HomeVariantAFragment : Fragment(), CountrySelectionListener, SwipeNavHost {` (ActionDelegate's openReferralScreen and SwipeNavHost's isSwipeAllowed/setSwipeAllowed wait below; CountrySelectionListener is app.home.CountryGroupCallback, the country list's connect host, imported under that name):
class HomeVariantAFragment : Fragment(), CountrySelectionListener, ActionDelegate, SwipeNavHost {

// fields, first:

// fields, after telemetryLogged:

// fields, after rescueDeadline:

// fields, after vpnPermissionLauncher:

// fields, after protocolExpanded:

// onDestroyView, first lines:

// onDestroyView, after `statusController = null`:

// after onDestroyView:


// onViewCreated, after the v2BtnSecure listener:

// onViewCreated, after the CollectHomeState launch (before refreshRecentsList()):
        viewLifecycleOwner.lifecycleScope.launch(block = CollectHomeEvents(this))

// onResume, after super (after NetworkWatcher.refresh()):
        // Each view-dependent step rechecks view on its own. The rescue and marker steps are
        // wrapped in runCatching so a failure is logged and the later steps still run.
        // (in the view check, before refreshRecentsList() and refreshServerViews():)


// after onResume:
// refreshServerViews, after its first line:



// updateConnectionUi, else branch, last lines:


// connectToServer, before `updateConnectionUi(VpnStatus.CONNECTING)`:

// after dpToPx:





