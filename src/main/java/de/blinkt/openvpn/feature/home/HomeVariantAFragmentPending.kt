// HomeVariantAFragment's members and lines that wait on classes still missing or left out of the build
// (the map and its gestures, the share bubble and CTA, the stats, features, recents and protocol loaders,
// the support badge, the home prompts, the VPN broadcast receiver, the swipe host). This file is on
// left-out.txt; each piece goes back into HomeVariantAFragment, at the place named, when its classes come in.
package de.blinkt.openvpn.feature.home

import account.AccountState
import analytics.Analytics
import androidx.appcompat.widget.c3_2
import androidx.fragment.app.n0_2
import cache.ServerCache
import app.home.ReferralFlowCollector
import com.google.android.gms.internal.measurement.o4_2
import connection.VpnConnector
import de.blinkt.openvpn.core.ConnectionStateWarmer
import de.blinkt.openvpn.feature.referral.shareLog
import app.home.ProtocolCommitHandler
import de.blinkt.openvpn.ui.SwipeNavHost
import de.blinkt.openvpn.ui.ClickDispatcher as ViewClickAction
import feedback.FeedbackToaster
import app.util.ActionDelegate
import app.home.ApplyDisplayProtocol
import homeui.CollectHomeEvents
import homeui.CountrySelectionListener
import homeui.DeriveMapSelection
import homeui.FlagIcons
import homeui.HomeActions
import homeui.HomeFunction
import homeui.MapCardLayoutListener
import homeui.MapGestureController
import app.home.ShareBubbleController
import app.home.ShareCtaController
import homeui.SwitchProtocol
import network.NetworkState
import network.NetworkWatcher
import protocols.ProtocolPrefs
import servers.ServerListRepository
import textutil.TextTransform
import theme.ThemeColors
import vpnstate.VpnService2
import vpnstate.VpnStatus

// the class line; in its place `class HomeVariantAFragment : Fragment() {` (ActionDelegate's openReferralScreen and SwipeNavHost's swipe members wait below; CountrySelectionListener is app.home.CountryGroupCallback, the country list's connect host):
class HomeVariantAFragment : Fragment(), CountrySelectionListener, ActionDelegate, SwipeNavHost {

// fields, first:
    /**
     * Read through isSwipeAllowed. Writing it through setSwipeAllowed also refreshes the stats and
     * feature widgets, but only while a view exists.
     */
    var swipeAllowed = false

// fields, after telemetryLogged:
    var shareBubbleController: ShareBubbleController? = null
    /**
     * Released in onDestroyView and cancelled when the fragment is hidden. While it reports an
     * active gesture, canSwipeSwitchTabs refuses tab swipes.
     */
    val mapGestures = MapGestureController(this, HomeActions(this, 0), HomeActions(this, 1), HomeActions(this, 3))

// fields, after rescueDeadline:
    /**
     * Started by connectToServer and stopped in onDestroyView.
     */
    val vpnStatusMonitor = ReferralFlowCollector(this)

// fields, after vpnPermissionLauncher:
    /**
     * Listens for the three VPN broadcast actions registered in onResume.
     */
    val vpnStateReceiver = ProtocolCommitHandler(1, this)
    /**
     * Guards register and unregister so that neither runs twice across the onResume and onPause
     * pairs.
     */
    var receiverRegistered = false

// fields, after isLoadingServers:
    /**
     * When non-null, restoreMapSelection re-derives the map from this value instead of launching a
     * fresh derivation. onDestroyView clears it.
     */
    var pendingMapSelection: String? = null

// fields, after protocolExpanded:
    /**
     * NONE mode does no locking. The controller is reached only from lifecycle and UI callbacks,
     * and it is built on first use with this fragment as its host.
     */
    private val sheetLazy = lazy(LazyThreadSafetyMode.NONE) {
        ShareCtaController(hostFragment = this)
    }
    val shareCtaController: ShareCtaController by sheetLazy
    /**
     * Its resume() runs on every onResume.
     */
    val resumeCollector = ReferralFlowCollector(this, HomeActions(this, 5), HomeFunction(2, this), 2)

// onDestroyView, first lines:
        mapGestures.release()
        shareBubbleController?.hide()
        shareBubbleController = null

// onDestroyView, after `statusController = null`:
        vpnStatusMonitor.stop()
        pendingMapSelection = null

// after onDestroyView:
    /**
     * Stops a map drag from being taken as a tab swipe.
     */
    override fun canSwipeSwitchTabs(): Boolean {
        return !mapGestures.isGestureActive()
    }

    override fun isSwipeAllowed(): Boolean {
        return swipeAllowed
    }

    override fun setSwipeAllowed(allowed: Boolean) {
        swipeAllowed = allowed
        // Before onViewCreated there are no widgets to refresh, and onViewCreated runs the same
        // updates itself.
        if (view != null) {
            featureRefresher.updateStats()
            statsRefresher.refresh()
            featureRefresher.updateFeatures()
        }
    }

// onViewCreated, after the card backgrounds:
        val applicationContext = requireContext().applicationContext
        // Warm-up runs on a separate named daemon thread, so onViewCreated does not wait for it
        // and the thread does not hold up process exit.
        Thread(ConnectionStateWarmer(this, applicationContext)).apply {
            name = "vmp-connstate-warm"
            isDaemon = true
            start()
        }
        view.findViewById<View>(R.id.v2MapTextScrim)?.let {
            val scrimContext = it.context
            // base is the colour the three gradient stops are derived from.
            val base = l0.a_2.b(
                ThemeColors.resolveColor(scrimContext, R.attr.colorSurface, R.color.surface_color),
                0.22f,
                ThemeColors.overlayColor(scrimContext)
            )
            it.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    0xFFFFFF and base,
                    l0.a_2.f(base, 153),
                    l0.a_2.f(base, 240)
                )
            )
        }

// onViewCreated, after the v2BtnSecure listener:
        view.findViewById<MaterialButton>(R.id.v2BtnSwitch)?.setOnClickListener(HomeClickListener(this, 7))
        view.findViewById<ImageView>(R.id.v2ShareFab)?.setOnClickListener(HomeClickListener(this, 8))
        val shareBubble = view.findViewById<View>(R.id.v2ShareBubble)
        val shareHint = view.findViewById<TextView>(R.id.v2ShareHint)
        // The share bubble, its pill and the map-card layout listener are wired only when both
        // bubble views exist, because ShareBubbleController needs both.
        if (shareBubble != null && shareHint != null) {
            shareCtaController.attachFab(view.findViewById(R.id.v2ShareFab))
            shareBubbleController = ShareBubbleController(
                this,
                shareBubble,
                shareHint
            )
            view.findViewById<View>(R.id.v2SharePill)?.setOnClickListener(ViewClickAction(shareBubble, 1, this))
            view.findViewById<View>(R.id.v2MapCard)?.addOnLayoutChangeListener(MapCardLayoutListener(this))
        }
        view.findViewById<ImageView>(R.id.v2MapZoom)?.setOnClickListener(HomeClickListener(this, 3))

// onViewCreated, after the CollectHomeState launch (before refreshRecentsList()):
        viewLifecycleOwner.lifecycleScope.launch(block = CollectHomeEvents(this))

// onHiddenChanged, after super:
        // When hidden, an active map gesture and both share prompts are dismissed. When shown
        // again, work is posted to the view rather than run inline.
        if (hidden) {
            mapGestures.cancelGesture()
            shareBubbleController?.hide()
            shareCtaController.hide()
            return
        }
        view?.post(HomeRunnable(this, 0))

// onPause, after super:
        shareBubbleController?.hide()
        shareCtaController.hide()
        // unregisterReceiver throws if the receiver is not registered; any throwable is swallowed
        // and the flag is reset either way.
        if (receiverRegistered) {
            try {
                requireContext().unregisterReceiver(vpnStateReceiver)
            } catch (t: Throwable) {
            }
            receiverRegistered = false
        }

// after onPause:
    override fun openReferralScreen() {
        // Returns when the fragment is detached or has no view, since the referral flow needs
        // both.
        if (!isAdded || view == null) {
            return
        }
        val existing = requireActivity().supportFragmentManager.findFragmentByTag("ReferFriend")
        // Opens the referral screen unless a fragment tagged ReferFriend is already visible, which
        // keeps a second one from stacking.
        if (existing == null || !existing.isVisible) {
            shareLog.log("open referral screen (source=post_paywall_referral)")
            ShareCtaController.openReferral(shareCtaController)
        }
    }



// onResume, after super:
        NetworkWatcher.refresh()
        resumeCollector.resume()
        if (!receiverRegistered) {
            // RECEIVER_NOT_EXPORTED means only broadcasts sent from within the app reach this
            // receiver.
            val intentFilter = IntentFilter().apply {
                addAction("de.blinkt.openvpn.vpnservice.VPN_CONNECTED")
                addAction("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED")
                addAction("de.blinkt.openvpn.vpnservice.VPN_VERIFYING")
            }
            ContextCompat.registerReceiver(
                requireContext(),
                vpnStateReceiver,
                intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            receiverRegistered = true
        }
        // Each view-dependent step rechecks view on its own. The rescue and marker steps are
        // wrapped in runCatching so a failure is logged and the later steps still run.
        // (in the view check, before refreshRecentsList() and refreshServerViews():)

// onResume, after the restoreConnectedState step:
        if (view != null) {
            restoreMapSelection()
        }
        // Skipped for 25 s after connectToServer, while the rescue window is open.
        if (view != null && !isInRescueWindow()) {
            runCatching { syncDisplayProtocol(force = true) }.exceptionOrNull()?.let {
                AppLog.w("onResume display-protocol sync failed: ", it.message, "HomeVariantAFragment")
            }
        }
        if (view != null && !isHidden) {
            shareBubbleController?.show()
        }
        // Unlike the bubble, the CTA is shown even without a view, as long as the fragment is not
        // hidden.
        if (!isHidden) {
            shareCtaController.show()
        }

// after onResume:
// refreshServerViews, after its first line:



// updateConnectionUi, CONNECTED branch, last lines:
                val target = switchServer
                // A switch target matching the connected server gives no button; see
                // isConnectedServer for how the two are matched.
                if (target != null && !isConnectedServer(target)) {
                    mapController?.selectServer(target.id)
                    showSwitchButton(target)
                } else {
                    switchServer = null
                    hideSwitchButton()
                }

// updateConnectionUi, else branch, last lines:

// after resolveSurfaceColor:
    fun restoreMapSelection() {
        val selection = pendingMapSelection
        // A stored selection is re-derived synchronously; otherwise the derivation is launched in
        // the view lifecycle scope.
        if (selection != null) {
            reDeriveMap(selection)
            return
        }
        val applicationContext = context?.applicationContext ?: return
        viewLifecycleOwner.lifecycleScope.launch(block = DeriveMapSelection(this, applicationContext))
    }


// after setProtocolButton:
    fun showSwitchButton(location: ServerLocation) {
        val button = view?.findViewById<MaterialButton>(R.id.v2BtnSwitch) ?: return
        // The label comes from buildLocationTitle, so a name like "US - Dallas" shows as its
        // region part.
        button.text =
            getString(R.string.v2_switch_to_server, buildLocationTitle(location))
        button.visibility = View.VISIBLE
    }


// after showSwitchButton:
    fun syncDisplayProtocol(force: Boolean) {
        if (!isAdded || view == null) {
            return
        }
        // force is passed unchanged to ApplyDisplayProtocol; onResume passes true.
        val applicationContext: Context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch(block = ApplyDisplayProtocol(this, force, applicationContext))
    }


// after updateProtocolIcon:
    /**
     * Logs the switch and launches SwitchProtocol. The switch is flagged transactional only when
     * the tunnel is CONNECTED, CONNECTING or RECONNECTING; VERIFYING and PAUSED are excluded.
     */
    fun trackProtocolSwitch(to: String, source: String) {
        if (!isAdded || view == null) {
            return
        }
        val applicationContext: Context = requireContext().applicationContext
        // The current protocol is read before the switch, so it serves as from_protocol in the
        // event and the debug line.
        val c = ProtocolPrefs.current(applicationContext)
        Analytics.logEvent(
            "protocol_switch_tapped", mapOf(
                "from_protocol" to c,
                "to_protocol" to to,
                "country" to (countryCode ?: "unknown")
            )
        )
        val j = VpnService2.snapshot.value.status
        val called = j == VpnStatus.CONNECTED || j == VpnStatus.CONNECTING || j == VpnStatus.RECONNECTING
        AppLog.log("switch[$source]: $c → $to (state=$j, transactional=$called)")
        viewLifecycleOwner.lifecycleScope.launch(
            block = SwitchProtocol(
                this,
                source,
                called,
                to,
                applicationContext
            )
        )
    }

    fun buildLocationTitle(location: ServerLocation): String {
        // Takes only the second piece after splitting on "-". For example, "US-new york-2" gives
        // "new york", and each word is then passed through TextTransform(8).
        val region = location.name.split("-").getOrNull(1)?.trim()?.takeIf { it.isNotBlank() }
        if (region != null) {
            return region.split(" ").joinToString(" ", transform = TextTransform(8))
        }
        // A name without a usable second piece falls back to the country's display name.
        return countryDisplayName(location.countryCode)
    }


// connectToServer, after the rescueDeadline line:
        vpnStatusMonitor.start()

// connectToServer, before `updateConnectionUi(VpnStatus.CONNECTING)`:

// after dpToPx:


// after isInRescueWindow:
    /**
     * Matches on object id when both sides have one and they are equal; otherwise it falls back to
     * comparing ids. For example, object ids "a" and "b" with equal ids still count as the same
     * server.
     */
    fun isConnectedServer(target: ServerLocation): Boolean {
        val connectedObjectId = mapController?.overlay?.connectedServerLocation?.objectId
        if (connectedObjectId == null || target.objectId == null || target.objectId != connectedObjectId) {
            val connectedId = mapController?.overlay?.connectedServerLocation?.id
            if (connectedId == null || target.id != connectedId) {
                return false
            }
        }
        return true
    }

    fun updateAnalyticsUserState() {
        // Failures in either check count as false, so the ranking is paid, then signed-in free,
        // then anon.
        val isPaid = runCatching { PremiumStatusProvider.isPaid() }.getOrDefault(false)
        val userType = if (isPaid) {
            "paid"
        } else if (runCatching { AccountState.isSignedIn(requireContext()) }.getOrDefault(false)) {
            "free"
        } else {
            "anon"
        }
        shareCtaController.setUserState(userType, isPaid)
    }


// after addOverlayFragment:
    fun reDeriveMap(tag: String) {
        val controller = mapController ?: return
        val applicationContext = context?.applicationContext ?: return
        // Derivation errors are logged and swallowed.
        runCatching {
            controller.deriveSelection(applicationContext, tag)
        }.exceptionOrNull()?.let {
            AppLog.w("map re-derive failed: ", it.message, "HomeVariantAFragment")
        }
    }

