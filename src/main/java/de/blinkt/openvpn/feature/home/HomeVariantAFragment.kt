/*
 * Runs the variant-A home screen: it shows the connection status, the location and the protocol,
 * draws the connected or selected server on the map, and starts connections. Field state such as
 * countryCode, locationName, the pending* fields, switchServer and rescueDeadline is shared:
 * connectToServer and restoreConnectedState write it, and updateConnectionUi reads it to pick what
 * to display. A connect request goes from onCountrySelected to connectIfOnline, then through a
 * launched flow to resolveAndConnect. That function resolves a target off the main thread, waits
 * for the server list if needed, and applies the premium gate and the VPN consent check before
 * connectToServer runs. onResume registers the broadcast receiver and onPause unregisters it. Each
 * resume also refreshes the view-bound widgets and tries to restore a connection that the OS
 * reports while the in-app snapshot does not. onDestroyView releases every helper that holds the
 * view.
 */
package de.blinkt.openvpn.feature.home

import app.shared.Analytics
import util.AppLog
import analytics.StatusTextAnimator
import android.content.Context
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.VpnService
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.session.AssortedHelpers
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.serverrepo.ServerRepository
import com.google.android.material.button.MaterialButton
import app.vpn.MultiProtocolManager
import connecttarget.ServerLocation2
import connecttarget.ServerRules
import de.blinkt.openvpn.activities.PaywallActivity
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.core.ConnectionStateWarmer
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.model.ServerLocation
import de.blinkt.openvpn.vpnservice.model.displayCity
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import homeui.AlternateServerFilter
import homeui.AwaitServerList
import homeui.CollectHomeState
import app.home.CountryFlags
import homeui.DeriveMapSelection
import homeui.HomeActions
import homeui.HomeFunction
import homeui.HomeClickListener
import homeui.MapGestureController
import homeui.SwitchProtocol
import textutil.TextTransform
import app.home.ApplyDisplayProtocol
import de.blinkt.openvpn.ui.SwipeNavHost
import homeui.LoadProtocolState
import homeui.LoadRecents
import homeui.LoadStats
import app.home.HomeVariantContinuation
import prompts.HomePrompts
import refreshers.HomeRefresher
import homeui.HomeRunnable
import homeui.RunSelector
import homeui.RunSelectorAfterLoad
import app.home.VariantAConnectFlow
import app.home.RecentServersWriter
import app.home.CountryGroupCallback as CountrySelectionListener
import app.home.HomePage as ActionDelegate
import app.home.ShareBubbleController
import app.home.ShareBubbleLayoutListener as MapCardLayoutListener
import app.home.ShareCtaController
import de.blinkt.openvpn.feature.referral.shareLog
import app.home.protocolcommithandler
import app.home.ProtocolCommitHandler
import app.home.ReferralFlowCollector
import de.blinkt.openvpn.ui.ClickDispatcher as ViewClickAction
import session.SessionManager2
import io.securevpn.android.R
import java.util.Locale
import mapview.MapController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.handler.NetworkGuard as NetworkState
import app.handler.NetworkGuard as NetworkWatcher
import permission.VpnPermissionCallback
import picker.CountryGroupSelector
import app.premium.PremiumStatusProvider
import servers.PremiumGate
import support.SupportBadge
import app.serverlist.ServerListStore as ServerListRepository
import theme.ThemeColors
import usage.ConnectAttempts
import vpn.VpnProtocols
import vpn.state.VpnConnectionState as VpnService2
import vpn.state.ConnectionStatus2 as VpnStatus

/**
 * Besides the lifecycle callbacks, the class serves as the swipe host for tab navigation and as
 * the receiver of country selections from the picker.
 */
class HomeVariantAFragment : Fragment(), CountrySelectionListener, ActionDelegate, SwipeNavHost {

    /**
     * Read through isSwipeAllowed. Writing it through setSwipeAllowed also refreshes the stats and
     * feature widgets, but only while a view exists.
     */
    private var swipeAllowed = false
    /**
     * Set the first time the screen analytics are logged, so a view rebuilt for the same fragment
     * instance does not log them again.
     */
    var telemetryLogged = false
    var shareBubbleController: ShareBubbleController? = null
    /**
     * Released in onDestroyView and cancelled when the fragment is hidden. While it reports an
     * active gesture, canSwipeSwitchTabs refuses tab swipes.
     */
    val mapGestures = MapGestureController(this, HomeActions(this, 0), HomeActions(this, 1), HomeActions(this, 3))
    /**
     * Null until the map is set up and again after onDestroyView. Every use goes through a safe
     * call, so map work silently does nothing while it is null.
     */
    var mapController: MapController? = null
    /**
     * Location of the current or rescued connection. updateConnectionUi shows it while the status
     * counts as connecting; otherwise the pending label takes priority.
     */
    var locationName: String? = null
    /**
     * Country code of the current or rescued connection. It picks the flag during connecting
     * states and is also sent as the country in protocol-switch analytics.
     */
    var countryCode: String? = null
    /**
     * Set by restoreConnectedState from the stored connected_protocol value.
     */
    var protocolName: String? = null
    /**
     * Created only when the v2SecureStatus view exists, and released and cleared in onDestroyView.
     */
    var statusController: StatusTextAnimator? = null

    // Until this time a DISCONNECTED state is still shown as CONNECTING.
    var rescueDeadline: Long = 0L
    /**
     * Started by connectToServer and stopped in onDestroyView.
     */
    val vpnStatusMonitor = ReferralFlowCollector(this)
    /**
     * A selection not yet connected. When disconnected, the map keeps this server selected, and
     * connectToServer clears it along with the two fields below.
     */
    var pendingServer: ServerLocation? = null
    var pendingFlagCode: String? = null
    var pendingLocationLabel: String? = null
    /**
     * Candidate for the switch button. It stays visible only in the CONNECTED state and only while
     * it differs from the connected server; every other state clears it.
     */
    var switchServer: ServerLocation? = null
    /**
     * Holds the resolved target while the system VPN consent dialog is open, because
     * resolveAndConnect cannot connect until the user answers.
     */
    var pendingConnection: ServerLocation2? = null
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches the CREATED state.
     */
    val vpnPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), VpnPermissionCallback(1, this))
    /**
     * Listens for the three VPN broadcast actions registered in onResume.
     */
    val vpnStateReceiver = ProtocolCommitHandler(1, this)
    /**
     * Guards register and unregister so that neither runs twice across the onResume and onPause
     * pairs.
     */
    var receiverRegistered = false
    /**
     * Object id last pushed to the map as connected, so refreshConnectedMarker can skip repeat
     * work. The disconnected branch of updateConnectionUi resets it.
     */
    var lastMarkedObjectId: String? = null
    /**
     * True only while resolveAndConnect waits for the server list. Any further connect attempt
     * returns at once during that time.
     */
    var isLoadingServers = false
    /**
     * When non-null, restoreMapSelection re-derives the map from this value instead of launching a
     * fresh derivation. onDestroyView clears it.
     */
    var pendingMapSelection: String? = null
    /**
     * Picks the protocol button icon in updateProtocolIcon.
     */
    var protocolExpanded: Boolean = false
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
    /**
     * Drives updateStats, updateFeatures and updateBanner. These are called only after a view
     * exists.
     */
    val featureRefresher = HomeVariantContinuation(this, HomeActions(this, 6), HomeActions(this, 7))
    val statsRefresher = HomeRefresher(6, this)


    /**
     * Tears down in this order: the gestures, the bubble, the status animator, the monitor, and
     * then the map's fling animation, callbacks and velocity tracker. The fields are then nulled
     * so nothing keeps the destroyed view alive once super runs.
     */
    override fun onDestroyView() {
        mapGestures.release()
        shareBubbleController?.hide()
        shareBubbleController = null
        statusController?.release()
        statusController = null
        vpnStatusMonitor.stop()
        pendingMapSelection = null
        mapController?.let {
            it.flingAnimator?.cancel()
            it.flingAnimator = null
            it.clearCallbacks()
            // A VelocityTracker must not be used after recycle, so the field is cleared right
            // after.
            it.velocityTracker?.recycle()
            it.velocityTracker = null
        }
        mapController = null
        super.onDestroyView()
    }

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


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home_variant_a, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val localContext = view.context
        // Every card listed gets the same chip background; ids missing from this layout are
        // skipped.
        for (id in listOf(
            R.id.v2StatsCard,
            R.id.v2FeatSplit,
            R.id.v2FeatIxrolix,
            R.id.v2FeatAutoconnect,
            R.id.v2FeatScore
        )) {
            val card = view.findViewById<View>(id) ?: continue
            // Inflates the drawable from its XML with the view's theme. On any exception it falls
            // back to ResourcesCompat, and if that also gives null the existing background stays.
            val drawable = try {
                localContext.resources.getXml(R.drawable.bg_recent_server_chip).use { xml ->
                    Drawable.createFromXml(localContext.resources, xml, localContext.theme)
                }
            } catch (e: Exception) {
                ResourcesCompat.getDrawable(
                    localContext.resources,
                    R.drawable.bg_recent_server_chip,
                    localContext.theme
                )
            }
            if (drawable != null) {
                card.background = drawable
            }
        }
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
            val base = ColorUtils.blendARGB(
                ThemeColors.resolveColor(scrimContext, R.attr.colorSurface, R.color.surface_color),
                ThemeColors.overlayColor(scrimContext),
                0.22f
            )
            it.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    0xFFFFFF and base,
                    ColorUtils.setAlphaComponent(base, 153),
                    ColorUtils.setAlphaComponent(base, 240)
                )
            )
        }
        // savedInstanceState is non-null when the view is rebuilt from saved state, and the flag
        // covers a view rebuilt for the same instance; either way no second screen event is
        // logged.
        if (savedInstanceState == null && !telemetryLogged) {
            telemetryLogged = true
            Analytics.logScreenView("Home", "HomeVariantAFragment")
            Analytics.logEvent("home_screen_loaded", mapOf("home_variant" to "variantA"))
        }
        view.findViewById<TextView>(R.id.v2CoinsPill)?.setOnClickListener(HomeClickListener(this, 4))
        view.findViewById<TextView>(R.id.v2AllLocations)?.setOnClickListener(HomeClickListener(this, 5))
        view.findViewById<TextView>(R.id.v2SecureStatus)?.let {
            statusController = StatusTextAnimator(it)
        }
        view.findViewById<Button>(R.id.v2BtnSecure)?.setOnClickListener(HomeClickListener(this, 6))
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
        view.findViewById<View>(R.id.v2FeatSplit)?.setOnClickListener(HomeClickListener(this, 9))
        view.findViewById<View>(R.id.v2FeatIxrolix)?.setOnClickListener(HomeClickListener(this, 0))
        view.findViewById<View>(R.id.v2FeatAutoconnect)?.setOnClickListener(HomeClickListener(this, 1))
        view.findViewById<View>(R.id.v2FeatScore)?.setOnClickListener(HomeClickListener(this, 2))
        view.findViewById<ImageView>(R.id.v2MapZoom)?.setOnClickListener(HomeClickListener(this, 3))
        // Deferred by 32 ms through the view's queue, so it runs after onViewCreated has returned.
        view.postDelayed(HomeRunnable(this, 1), 32L)
        // Protocol and stats loading start only when the layout has the protocol button.
        view.findViewById<MaterialButton>(R.id.v2BtnProtocol)?.let {
            it.setOnClickListener(ViewClickAction(this, 2, it))
            refreshServerViews()
        }
        view.findViewById<View>(R.id.v2SupportButton)?.let { supportButton ->
            view.findViewById<TextView>(R.id.v2SupportBadge)?.let { badge ->
                SupportBadge.bind(this, supportButton, badge)
            }
        }
        // Both collectors run in the view lifecycle scope, so they are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = CollectHomeState(this))
        featureRefresher.updateStats()
        featureRefresher.updateFeatures()
        featureRefresher.updateBanner()
        refreshRecentsList()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When hidden, an active map gesture and both share prompts are dismissed. When shown
        // again, work is posted to the view rather than run inline.
        if (hidden) {
            mapGestures.cancelGesture()
            shareBubbleController?.hide()
            shareCtaController.hide()
            return
        }
        view?.post(HomeRunnable(this, 0))
    }

    override fun onPause() {
        super.onPause()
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
    }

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

    /** The country list (AllConnectionsFragment's) hands its picked country here while the home is up. */
    override fun isSelectable(): Boolean = isAdded && view != null

    override fun onGroupSelected(group: CountryGroup, source: String?) {
        Analytics.logEvent(
            "selected_server_connect", mapOf(
                "source" to source,
                "country" to group.countryName
            )
        )
        // paidRequired is false, so resolveAndConnect applies the premium gate and counts a
        // connect attempt.
        connectIfOnline(
            paidRequired = false,
            callback = CountryGroupSelector(group, this)
        )
    }

    override fun onResume() {
        super.onResume()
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
        if (view != null) {
            featureRefresher.updateStats()
            statsRefresher.refresh()
            featureRefresher.updateFeatures()
            featureRefresher.updateBanner()
            refreshRecentsList()
            refreshServerViews()
        }
        if (view != null) {
            // Runs before the marker refresh so that a rescued CONNECTED state is in the snapshot
            // when the marker code checks it.
            runCatching { restoreConnectedState() }.exceptionOrNull()?.let {
                AppLog.w("connected-state rescue failed: ", it.message, "HomeVariantAFragment")
            }
        }
        if (view != null) {
            runCatching { refreshConnectedMarker() }.exceptionOrNull()?.let {
                AppLog.w("connected-marker flush failed: ", it.message, "HomeVariantAFragment")
            }
        }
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
        if (view != null && !isHidden) {
            HomePrompts.maybeShow(this)
        }
    }


    fun refreshServerViews() {
        // Returns silently when detached. Both launches use viewLifecycleOwner, which is only
        // valid while a view exists, so callers call this only then.
        val applicationContext = context?.applicationContext ?: return
        refreshStatsViews()
        viewLifecycleOwner.lifecycleScope.launch(block = LoadProtocolState(this, applicationContext))
    }

    fun refreshStatsViews() {
        view ?: return
        val applicationContext = context?.applicationContext ?: return
        viewLifecycleOwner.lifecycleScope.launch(block = LoadStats(this, applicationContext))
    }

    /** The protocol picker's lock: a signed-out user is asked to sign in (ProtocolLockPrompt) instead. */
    fun isProtocolPickerLocked(context: Context): Boolean = !SessionManager2.getInstance(context).current().isLoggedIn()

    /** A pick's lock: signed out while a tunnel is up. */
    fun isSignedOutWithLiveTunnel(context: Context): Boolean = isProtocolPickerLocked(context) && isVpnActive(context)

    /** The picker's row (ProtocolOptionClickListener kind 2): the pick is committed (trackProtocolSwitch), switching a live connection. */
    fun pickProtocol(protocol: String) {
        trackProtocolSwitch(protocol, "picker")
    }

    /** A pick while connected: the preference moves to [protocol] and the tunnel reconnects in [country] on it. */
    fun switchConnectedProtocol(protocol: String, displayProto: String, country: String?, context: Context) {
        VpnProtocols.setPreferredProtocol(context, protocol)
        setProtocolButton(displayProto)
        val location = ServerLocation(country.orEmpty(), country.orEmpty(), country.orEmpty(), 0.0, 0.0, 1)
        connectIfOnline(paidRequired = false) { findTarget(it, location, protocol) }
    }

    fun refreshRecentsList() {
        // Loads the recents into v2RecentsContainer asynchronously and does nothing if that
        // container is absent.
        val recentsContainer =
            view?.findViewById<LinearLayout>(R.id.v2RecentsContainer) ?: return
        val applicationContext = context?.applicationContext ?: return
        viewLifecycleOwner.lifecycleScope.launch(block = LoadRecents(this, recentsContainer, applicationContext))
    }

    /**
     * Acts only when the OS reports an active VPN while the snapshot is not CONNECTED and the
     * prefs say isConnected with a non-blank serverId. It then rebuilds the location from the
     * stored data and forces the snapshot to CONNECTED.
     */
    fun restoreConnectedState() {
        val localContext = context ?: return
        if (VpnService2.snapshotFlow.value.state == VpnStatus.CONNECTED || !isVpnActive(localContext)) {
            return
        }
        val prefs = localContext.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("isConnected", false)) {
            return
        }
        val id = prefs.getString("serverId", null)?.takeIf { it.isNotBlank() } ?: return
        // Blank object ids count as absent, so no repository lookup runs for them.
        val string = prefs.getString("objectId", null)?.takeIf { it.isNotBlank() }
        val string2 = prefs.getString("serverName", null)
        val string3 = prefs.getString("connected_protocol", null)
        // Repository lookup failures become null, and the stored countryCode is used instead.
        val entry = if (string != null) {
            runCatching { ServerListRepository.getInstance(localContext).findEntry(string) }.getOrNull()
        } else {
            null
        }
        val cc = entry?.countryCode?.takeIf { it.isNotBlank() }
            ?: prefs.getString("countryCode", null)
        // A country name wins over the city. For example, a stored serverName of "Germany -
        // Frankfurt" with no country code gives the label "Frankfurt".
        val label = cc?.takeIf { it.isNotBlank() }?.let { countryDisplayName(it) }
            ?: extractCityName(string2)
        val j = VpnService2.snapshotFlow.value.state
        Log.i(
            "HomeVariantAFragment",
            "[VMP][Home] Rescue: OS VPN is up but snapshot was $j — restoring CONNECTED (server=$string2 cc=$cc proto=$string3)"
        )
        // The location fields are overwritten only when a country code is known. Without one, a
        // label derived from the server name alone is not applied.
        if (!cc.isNullOrBlank()) {
            countryCode = cc
            if (label != null) {
                locationName = label
            }
        }
        if (string3 != null) {
            protocolName = string3
            setProtocolButton(string3)
        }
        // The stored serverId is passed for both id arguments.
        VpnService2.update(
            id,
            id,
            string2,
            cc,
            VpnStatus.CONNECTED,
            false,
            null,
            string3
        )
    }

    fun updateConnectionUi(state0: VpnStatus) {
        val localContext = context ?: return
        var state = state0
        // rescueDeadline is set only by connectToServer, so this remapping applies just after a
        // connect request.
        if (state == VpnStatus.DISCONNECTED && isInRescueWindow()) {
            state = VpnStatus.CONNECTING
        }
        val view = view
        val title = view?.findViewById<TextView>(R.id.v2LocationTitle)
        val status = view?.findViewById<TextView>(R.id.v2SecureStatus)
        val flag = view?.findViewById<ImageView>(R.id.v2LocationFlag)
        val button = view?.findViewById<Button>(R.id.v2BtnSecure)
        // Counts CONNECTED and PAUSED as connecting too, so in those states the connection's own
        // location is shown rather than the pending one.
        val connecting = isConnectingState(state)
        // Outside an active connection the pending selection is shown instead.
        val flagCode = if (connecting) countryCode else pendingFlagCode ?: countryCode
        val resolvedLabel = if (connecting) locationName else pendingLocationLabel ?: locationName
        if (title != null) {
            // With no label, the title falls back to the fastest-location text; with a blank flag
            // code, the world icon is used.
            title.text = resolvedLabel ?: getString(R.string.fastest_location)
        }
        if (flag != null) {
            flag.setImageResource(
                if (!flagCode.isNullOrBlank()) {
                    CountryFlags.flagResourceId(localContext, flagCode)
                } else {
                    R.drawable.ic_world
                }
            )
        }
        // Clears the switch button for every state except CONNECTED, before any state-specific
        // drawing.
        if (state != VpnStatus.CONNECTED) {
            switchServer = null
            hideSwitchButton()
        }
        when (state) {
            VpnStatus.CONNECTED -> {
                statusController?.showStatic(getString(R.string.secured_status))
                status?.setTextColor(localContext.getColor(R.color.status_active))
                applyLockIcon(status, true)
                setFlagLoading(spinning = false, ring = true)
                button?.text = "Disconnect"
                refreshConnectedMarker()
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
            }

            VpnStatus.CONNECTING -> {
                statusController?.showAnimated(getString(R.string.status_base_connecting))
                status?.setTextColor(resolveBrandColor(localContext))
                applyLockIcon(status, false)
                setFlagLoading(spinning = true, ring = false)
                button?.text = getString(R.string.cancel)
            }

            VpnStatus.RECONNECTING -> {
                statusController?.showAnimated(getString(R.string.status_base_reconnecting))
                status?.setTextColor(resolveBrandColor(localContext))
                applyLockIcon(status, false)
                setFlagLoading(spinning = true, ring = false)
                button?.text = getString(R.string.cancel)
            }

            VpnStatus.VERIFYING -> {
                statusController?.showAnimated(getString(R.string.status_base_testing))
                status?.setTextColor(resolveBrandColor(localContext))
                applyLockIcon(status, false)
                setFlagLoading(spinning = true, ring = false)
                button?.text = getString(R.string.cancel)
            }

            else -> {
                statusController?.showStatic(getString(R.string.not_secured))
                status?.setTextColor(localContext.getColor(R.color.error_color))
                applyLockIcon(status, false)
                setFlagLoading(spinning = false, ring = false)
                button?.text = getString(R.string.secure_my_connection)
                // Reset so the next CONNECTED refresh of the map marker is not skipped by the
                // cached id.
                lastMarkedObjectId = null
                val pending = pendingServer
                // A pending server stays selected on the map. With no pending server, the
                // selection, connected marker and focus point are all cleared.
                if (pending != null) {
                    mapController?.overlay?.setConnectedServer(null)
                    mapController?.selectServer(pending.id)
                } else {
                    mapController?.let {
                        it.overlay.setConnectedServer(null)
                        it.overlay.setSelectedServer(null)
                        it.focusLatitude = null
                        it.focusLongitude = null
                    }
                }
            }
        }
        // Runs after the state branch, so a kill-switch block always overrides the status text,
        // colour, icon and button label set above.
        if (VpnService2.snapshotFlow.value.killSwitchEngaged) {
            statusController?.showStatic(getString(R.string.killswitch_hero_blocked))
            status?.setTextColor(localContext.getColor(R.color.brand_gold))
            applyLockIcon(status, true)
            button?.text = getString(R.string.killswitch_reconnect_cta)
        }
    }

    // Theme's primary brand colour, or the midnight blue fallback.
    private fun resolveBrandColor(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(R.attr.themePrimaryBrand, value, true)) {
            // A non-zero resourceId means the attribute points at a colour resource; otherwise
            // data holds the literal colour.
            if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
        } else {
            context.getColor(R.color.brand_midnight_blue)
        }
    }

    fun resolveSurfaceColor(): Int {
        val value = TypedValue()
        // The resolve result is ignored, so when the attribute is missing the initial data of the
        // new TypedValue is returned.
        requireContext().theme.resolveAttribute(R.attr.colorOnSurface, value, true)
        return value.data
    }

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

    /**
     * The two indicators are set separately: CONNECTED shows only the ring, the in-progress states
     * show only the spinner, and all others show neither.
     */
    fun setFlagLoading(spinning: Boolean, ring: Boolean) {
        view?.findViewById<View>(R.id.v2FlagSpinner)?.visibility =
            if (spinning) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.v2FlagRing)?.visibility =
            if (ring) View.VISIBLE else View.GONE
    }

    fun setProtocolButton(protocol: String) {
        val button = view?.findViewById<MaterialButton>(R.id.v2BtnProtocol) ?: return
        button.text = formatProtocolLabel(protocol)
        // Also refreshes the icon, because protocolExpanded may have changed since the last draw.
        updateProtocolIcon(button)
    }

    fun showSwitchButton(location: ServerLocation) {
        val button = view?.findViewById<MaterialButton>(R.id.v2BtnSwitch) ?: return
        // The label comes from buildLocationTitle, so a name like "US - Dallas" shows as its
        // region part.
        button.text =
            getString(R.string.v2_switch_to_server, buildLocationTitle(location))
        button.visibility = View.VISIBLE
    }

    fun syncDisplayProtocol(force: Boolean) {
        if (!isAdded || view == null) {
            return
        }
        // force is passed unchanged to ApplyDisplayProtocol; onResume passes true.
        val applicationContext: Context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch(block = ApplyDisplayProtocol(this, force, applicationContext))
    }

    fun updateProtocolIcon(button: MaterialButton) {
        button.setIconResource(
            if (protocolExpanded) R.drawable.ic_lock else R.drawable.ic_expand_more
        )
    }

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
        val c = VpnProtocols.getActiveProtocol(applicationContext)
        Analytics.logEvent(
            "protocol_switch_tapped", mapOf(
                "from_protocol" to c,
                "to_protocol" to to,
                "country" to (countryCode ?: "unknown")
            )
        )
        val j = VpnService2.snapshotFlow.value.state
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

    fun connectIfOnline(paidRequired: Boolean, callback: (Context) -> ServerLocation2?) {
        val applicationContext = requireContext().applicationContext
        // When offline, only an error toast is shown and no connect flow is launched.
        if (!NetworkState.isOnline(applicationContext)) {
            VmpToast.show(
                requireContext(),
                getString(R.string.offline_connect_blocked),
                VmpToastType.ERROR,
                true
            )
            return
        }
        viewLifecycleOwner.lifecycleScope.launch(
            block = VariantAConnectFlow(
                this,
                paidRequired,
                callback,
                applicationContext
            )
        )
    }

    /**
     * Maps a country code to a display name. Null, empty or blank input gives the fastest-location
     * text.
     */
    fun countryDisplayName(code: String?): String {
        val trim = code?.trim().orEmpty()
        if (trim.isEmpty()) {
            return getString(R.string.fastest_location)
        }
        // UK and GB both map to the same fixed name; so does US, to a fixed long form. Matching
        // ignores case.
        val normalized = when (trim.uppercase(Locale.ROOT)) {
            "UK", "GB" -> "United Kingdom"
            "US" -> "United States of America"
            else -> null
        }
        return normalized ?: try {
            // Other codes use Locale's display name in the default locale, for example "fr" gives
            // "France" on an English device. A blank result or an exception gives the upper-cased
            // code instead.
            val displayCountry = Locale("", trim).displayCountry
            if (displayCountry.isBlank()) trim.uppercase(Locale.ROOT) else displayCountry
        } catch (t: Throwable) {
            trim.uppercase(Locale.ROOT)
        }
    }

    fun connectToServer(location: ServerLocation2) {
        // elapsedRealtime is in milliseconds, so the rescue window lasts 25 s from this call.
        rescueDeadline = SystemClock.elapsedRealtime() + 25000L
        vpnStatusMonitor.start()
        pendingServer = null
        pendingFlagCode = null
        pendingLocationLabel = null
        switchServer = null
        hideSwitchButton()
        countryCode = location.countryCode
        locationName = countryDisplayName(location.countryCode)
        countryDisplayName(location.countryCode)
        // A thrown connect error is logged, the rescue window is closed and the UI shows the
        // disconnected state; the recents, map focus and CONNECTING steps below are skipped.
        runCatching {
            MultiProtocolManager.connect(
                requireContext(),
                location.batchId!!,
                location.name,
                location.countryCode,
                userInitiated = true
            )
        }.exceptionOrNull()?.let {
            AppLog.e("connect failed: ", it.message, "HomeVariantAFragment")
            rescueDeadline = 0L
            updateConnectionUi(VpnStatus.DISCONNECTED)
            return
        }
        // The recents row keeps this server first (RecentServersWriter, off the main thread).
        Thread(RecentServersWriter(this, requireContext().applicationContext, location.countryCode, location.name, location.objectId ?: location.serverId, VpnProtocols.getPreferredProtocol(requireContext()))).start()
        mapController?.let {
            val serverId = location.serverId
            var markerId = location.objectId
            val latitude = location.latitude
            val longitude = location.longitude
            val overlay = it.overlay
            overlay.setConnectedServer(null)
            // The marker id falls back from objectId to serverId, and a blank result becomes null.
            if (markerId == null) {
                markerId = serverId
            }
            if (markerId.isNullOrBlank()) {
                markerId = null
            }
            // Coordinates of exactly (0, 0) count as missing. In that case, or without a marker
            // id, the map selects and centres by serverId instead.
            if (latitude != null && longitude != null && (latitude != 0.0 || longitude != 0.0) && markerId != null) {
                it.focusLatitude = latitude
                it.focusLongitude = longitude
                overlay.selectedMarker = overlay.createMarker(
                    markerId,
                    latitude,
                    longitude,
                    location.countryCode,
                    countryDisplayName(location.countryCode),
                    location.name,
                    null
                )
                overlay.refreshMarkers()
                overlay.invalidate()
                it.centerOn(latitude, longitude, false)
            } else {
                overlay.setSelectedServer(serverId)
                it.centerOnServer(serverId)
            }
        }
        updateConnectionUi(VpnStatus.CONNECTING)
    }

    /**
     * The converted float is truncated toward zero by toInt.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    fun refreshConnectedMarker() {
        val localContext = context ?: return
        val controller = mapController ?: return
        val overlay = controller.overlay
        // Proceeds if either the snapshot says CONNECTED or the OS reports an active VPN.
        if (VpnService2.snapshotFlow.value.state != VpnStatus.CONNECTED && !isVpnActive(localContext)) {
            return
        }
        val lastObjectId = lastMarkedObjectId
        // Returns early when the map already shows the last pushed object as connected and it is still the saved one.
        if (lastObjectId != null && overlay.connectedServerLocation?.objectId == lastObjectId && lastObjectId == localContext.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE).getString("objectId", null)) {
            return
        }
        val prefs = localContext.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("isConnected", false)) {
            return
        }
        val objectId =
            prefs.getString("objectId", null)?.takeIf(CharSequence::isNotBlank)
        val serverId = prefs.getString("serverId", null)?.takeIf(CharSequence::isNotBlank)
        // Cached before the coordinates are resolved. If resolution fails, the overlay still lacks
        // this object, so the check above does not return early and a later call tries again.
        lastMarkedObjectId = objectId
        if (objectId != null && overlay.connectedServerLocation?.objectId == objectId) {
            return
        }
        val serverName = prefs.getString("serverName", null)
        val entry = if (objectId != null) {
            runCatching { ServerListRepository.getInstance(localContext).findEntry(objectId) }.getOrNull()
        } else {
            null
        }
        val latitude = entry?.latitude
        val longitude = entry?.longitude
        // An unknown object or missing coordinates only logs a deferral; the marker stays as it
        // is.
        if (entry == null || latitude == null || longitude == null) {
            Log.i(
                "HomeVariantAFragment",
                "[VMP][Home] connected-marker flush deferred: coords unresolved for objectId=$objectId"
            )
        } else {
            var cc = entry.countryCode
            if (cc?.isBlank() == true) {
                cc = null
            }
            // The repository country wins, with blank treated as absent, and the stored prefs
            // value is the fallback.
            val countryCode = cc ?: prefs.getString("countryCode", null)
            val cityName = extractCityName(serverName)
            // City from the server name first, then the country name, else null.
            val locName = if (cityName != null) {
                cityName
            } else if (!countryCode.isNullOrBlank()) {
                countryDisplayName(countryCode)
            } else {
                null
            }
            controller.showConnectedServer(
                serverId,
                objectId,
                latitude,
                longitude,
                countryCode,
                locName,
                entry.city,
                serverName
            )
        }
    }

    /** The name a recent server gets when it has none: its country's. */
    fun lookupServerName(code: String?): String = countryDisplayName(code)

    fun hideSwitchButton() {
        view?.findViewById<MaterialButton>(R.id.v2BtnSwitch)?.visibility =
            View.GONE
    }

    fun isInRescueWindow(): Boolean {
        return SystemClock.elapsedRealtime() < rescueDeadline
    }

    fun updateAnalyticsUserState() {
        // Failures in either check count as false, so the ranking is paid, then signed-in free,
        // then anon.
        val isPaid = runCatching { PremiumStatusProvider.hasPremium() }.getOrDefault(false)
        val userType = if (isPaid) {
            "paid"
        } else if (runCatching { SessionManager2.getInstance(requireContext()).current().isLoggedIn() }.getOrDefault(false)) {
            "free"
        } else {
            "anon"
        }
        shareCtaController.setUserState(userType, isPaid)
    }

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

    /**
     * The overlay is added into layoutConnections while this fragment is hidden. Because the
     * transaction is on the back stack, Back removes the overlay and shows this fragment again.
     */
    fun addOverlayFragment(fragment: Fragment, animate: Boolean, tag: String?) {
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        if (animate) {
            // Enter slides up and pop-exit slides down; the zeros mean no animation for exit and
            // pop-enter.
            transaction.setCustomAnimations(
                R.anim.slide_in_up,
                0,
                0,
                R.anim.slide_out_down
            )
        }
        transaction.hide(this)
        transaction.add(R.id.layoutConnections, fragment, tag)
        transaction.addToBackStack(null)
        transaction.commit()
    }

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

    companion object {
        @JvmStatic
        fun applyLockIcon(view: TextView?, locked: Boolean) {
            // Sets only the start drawable and clears the other three.
            view?.setCompoundDrawablesWithIntrinsicBounds(
                if (locked) R.drawable.ic_lock_locked else R.drawable.ic_lock_unlock,
                0,
                0,
                0
            )
        }

        @JvmStatic
        suspend fun resolveAndConnect(
            fragment: HomeVariantAFragment,
            paidRequired: Boolean,
            selector: (Context) -> ServerLocation2?
        ) {
            // A load already in progress makes this a no-op, so repeated taps during the wait do
            // nothing.
            if (fragment.isLoadingServers) {
                return
            }
            val context = fragment.requireContext().applicationContext
            // The selector runs on the IO dispatcher. After this and each later suspension,
            // isAdded is rechecked, because the fragment may have been detached meanwhile.
            var target = withContext(Dispatchers.IO, RunSelector(selector, context))
            if (!fragment.isAdded) {
                return
            }
            var loadFailed = false
            // The wait happens only when nothing was selected and the repository has no entries. A
            // null target with a non-empty repository goes straight to the message below.
            if (target == null && ServerListRepository.getInstance(context).entries.isEmpty()) {
                // No server list yet: wait for it to load, then try again.
                val button = fragment.view?.findViewById<Button>(R.id.v2BtnSecure)
                fragment.isLoadingServers = true
                button?.isEnabled = false
                VmpToast.show(fragment.requireContext(), fragment.getString(R.string.servers_loading))
                val loaded: Boolean
                try {
                    loaded = withContext(Dispatchers.IO, AwaitServerList(context))
                } finally {
                    fragment.isLoadingServers = false
                    button?.isEnabled = true
                }
                if (!fragment.isAdded) {
                    return
                }
                if (loaded) {
                    try {
                        // The list ViewModel is reloaded before the second selector run; any
                        // failure in that reload is ignored.
                        ViewModelProvider(fragment.requireActivity()).get(ServerListViewModel::class.java).refresh()
                    } catch (t: Throwable) {
                    }
                    target = withContext(Dispatchers.IO, RunSelectorAfterLoad(selector, context))
                    if (!fragment.isAdded) {
                        return
                    }
                } else {
                    loadFailed = true
                }
            }
            if (target == null) {
                // A failed load uses the AssortedHelpers.q text; otherwise a fixed retry message is shown.
                val message = if (loadFailed) {
                    AssortedHelpers.h(context)
                } else {
                    "No servers available yet — try again"
                }
                VmpToast.show(fragment.requireContext(), message)
            } else if (!paidRequired && PremiumGate.isFreeTier() && PremiumGate.isPremiumBatch(target.batchId)) {
                AppLog.log("blocked premium connect: batch=${target.batchId} name=${target.name} → paywall")
                val tier = runCatching { PremiumStatusProvider.currentEntitlement.name }.getOrElse { "UNKNOWN" }
                Analytics.logEvent(
                    "premium_server_blocked", mapOf(
                        "batch_id" to (target.batchId ?: "null"),
                        "country" to (target.countryCode ?: "null"),
                        "tier" to tier
                    )
                )
                fragment.startActivity(PaywallActivity.newIntent(fragment.requireContext()))
            } else {
                if (!paidRequired) {
                    // Attempts are recorded only on the unpaid path.
                    ConnectAttempts.record(context)
                }
                fragment.countryDisplayName(target.countryCode)
                // VpnService.prepare returns a consent intent when the user must approve and null
                // when approval already exists. A thrown error is also treated as null, so the
                // connect goes ahead.
                val intent = runCatching { VpnService.prepare(fragment.requireContext()) }.getOrNull()
                if (intent != null) {
                    fragment.pendingConnection = target
                    fragment.vpnPermissionLauncher.launch(intent)
                } else {
                    fragment.connectToServer(target)
                }
            }
        }

        @JvmStatic
        fun extractCityName(raw: String?): String? {
            val trim = raw?.trim().orEmpty()
            if (trim.isNotEmpty()) {
                val regex = Regex("^Server\\s+\\d+$", RegexOption.IGNORE_CASE)
                if (!regex.matches(trim)) {
                    val city = trim.substringAfter("-").trim()
                    if (city.length > 1) {
                        return city
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun isConnectingState(d: VpnStatus): Boolean {
            return d == VpnStatus.CONNECTED || d == VpnStatus.CONNECTING || d == VpnStatus.RECONNECTING || d == VpnStatus.VERIFYING || d == VpnStatus.PAUSED
        }

        @JvmStatic
        fun isVpnActive(context: Context): Boolean {
            // Any exception counts as not active.
            return runCatching { AssortedHelpers.z(context) }.getOrDefault(false)
        }

        @JvmStatic
        fun findTarget(
            context: Context,
            location: ServerLocation,
            protocol: String
        ): ServerLocation2? {
            val protocolServers = (ServerRepository.getInstance(context).getCachedServerList() ?: emptyList<Any>()).filterIsInstance<Server>().filter { ServerRules.supportsProtocol(it, protocol) }
            // An empty protocol list falls back to the whole ServerCache list, or an empty list if
            // that is null.
            val servers: List<Server> = if (protocolServers.isEmpty()) {
                ServerRepository.getInstance(context).getCachedServerList()?.filterIsInstance<Server>() ?: emptyList()
            } else {
                protocolServers
            }
            val objectId = location.objectId
            var server: Server? = null
            if (objectId != null) {
                server = servers.firstOrNull { it.objectId == objectId && ServerRules.supportsProtocol(it, protocol) }
                    ?: servers.firstOrNull { it.objectId == objectId && !it.batchId.isNullOrBlank() }
            }
            if (server == null) {
                val serverId = location.serverId
                if (serverId != null) {
                    val id = serverId.toInt()
                    server = servers.firstOrNull { it.id == id && ServerRules.supportsProtocol(it, protocol) }
                        ?: servers.firstOrNull { it.id == id && !it.batchId.isNullOrBlank() }
                }
            }
            if (server == null) {
                // The country fallback tries three filters in turn: protocol support and
                // availability, then protocol support alone, then any batch id.
                server = servers.firstOrNull {
                    ServerRules.supportsProtocol(it, protocol) &&
                        it.countryCode.equals(location.countryCode, ignoreCase = true) &&
                        ServerRules.isAvailable(it)
                } ?: servers.firstOrNull {
                    ServerRules.supportsProtocol(it, protocol) &&
                        it.countryCode.equals(location.countryCode, ignoreCase = true)
                } ?: servers.firstOrNull {
                    !it.batchId.isNullOrBlank() &&
                        it.countryCode.equals(location.countryCode, ignoreCase = true)
                } ?: return null
            }
            // If the tier check throws, the user is treated as free.
            val userIsPremium = !runCatching { PremiumGate.isFreeTier() }.getOrDefault(true)
            // Tier mismatch: prefer the least loaded server that fits the user's tier.
            if (PremiumGate.isPremiumServer(server) != userIsPremium) {
                val city = server.displayCity()
                val alternative = servers.asSequence()
                    .filter(AlternateServerFilter(server, city, userIsPremium))
                    .minByOrNull { it.loadPercentage ?: 0.0 }
                if (alternative != null) {
                    server = alternative
                }
            }
            return ServerRules.toTarget(server)
        }

        @JvmStatic
        fun formatProtocolLabel(protocol: String): String {
            // Matching ignores case, and every value other than the two named protocols, unknown
            // ones included, is labelled VMPGuard.
            val normalized = protocol.lowercase(Locale.ROOT)
            return when (normalized) {
                "openvpn" -> "Protocol: OpenVPN"
                "wireguard" -> "Protocol: WireGuard"
                else -> "Protocol: VMPGuard"
            }
        }

        @JvmStatic
        fun extractRegionName(value: String?): String {
            val trim = value?.trim().orEmpty()
            if (trim.isNotEmpty()) {
                val regex = Regex("^Server\\s+\\d+$", RegexOption.IGNORE_CASE)
                if (!regex.matches(trim)) {
                    val region = trim.split("-").getOrNull(1)?.trim()
                    if (region != null) {
                        return region
                    }
                }
            }
            return ""
        }
    }
}
