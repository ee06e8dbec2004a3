/*
 * The "control" home tab, beside HomeVariantAFragment: the fragment_home1 screen with the
 * connection status, the connect and disconnect controls, the recent servers, the countries card
 * and the world map. Its work lies in the files of app.home and the dispatch classes that hold it:
 * they read and write the fields below and call its helpers; this class holds the shared state,
 * binds the views and shows the three states, unprotected, connecting and connected.
 */
package de.blinkt.openvpn.feature.home

import android.animation.Animator
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.dispatch2.MultiplexReceiver
import android.content.ServiceConnection
import android.graphics.Matrix
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.alwayson.MultiServiceConnection
import app.home.HomeActionRunnable
import app.home.HomeFragmentObserver
import app.home.HomeLocationActions
import app.tasks.VpnConnectionManager
import app.home.CountryGroupCallback
import app.home.HomeClickListener
import app.home.HomeConnectTask
import app.home.bindVpnServiceTask
import app.home.ServerInfo
import app.home.SortOrder
import app.home.homeLoadCoroutine
import app.home.protocolSwitchTask
import app.dns.DnsPrefs
import app.entitlement.PlanTier
import app.premium.PremiumStatusProvider
import app.serverrepo.ServerRepository
import app.vpn.ConnectFailed
import app.vpn.MultiProtocolManager
import session.SessionManager2
import de.blinkt.openvpn.activities.LoginV2Activity
import de.blinkt.openvpn.activities.PaywallActivity
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.activities.data.RecentServer
import de.blinkt.openvpn.databinding.FragmentHome1Binding
import de.blinkt.openvpn.feature.map.MapLabelsOverlay
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.model.ServerLocation
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import androidx.lifecycle.ViewModelProvider
import android.content.Context
import android.content.SharedPreferences
import io.securevpn.android.R
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.launch
import vpn.state.VpnConnectionState
import vpn.VpnProtocols

/**
 * Implements CountryGroupCallback, so a country picked in search arrives in onGroupSelected. Many
 * methods below are alternate names that forward to one implementation; a change to behaviour
 * belongs in the method they forward to.
 */
class HomeFragment : Fragment(), CountryGroupCallback {

    // Views of fragment_home1, looked up in onCreateView.
    @JvmField var rootView: View? = null
    /**
     * The lateinit views are assigned in onCreateView; reading one before that throws
     * UninitializedPropertyAccessException. Where a method may run without a view, it checks
     * rootView first.
     */
    lateinit var tvConnectionStatus: TextView
    lateinit var btnDisconnect: Button
    lateinit var btnRefresh: ImageButton
    lateinit var layoutConnected: View
    lateinit var layoutConnecting: View
    lateinit var layoutUnprotected: View
    @JvmField var layoutSelected: LinearLayout? = null
    @JvmField var selectedLayoutStub: ViewStub? = null
    lateinit var layoutCountriesContent: View
    @JvmField var layoutCountriesActions: View? = null
    lateinit var imgCountriesArrow: ImageView
    lateinit var tvConnectedCountry: TextView
    lateinit var tvConnectedServer: TextView
    lateinit var imgCountryFlag: ImageView
    lateinit var cardConnectionDetails: View
    @JvmField var connectionStatusCard: View? = null
    @JvmField var fixedTopBar: View? = null
    @JvmField var connectedBadge: View? = null
    @JvmField var connectedBanner: View? = null
    @JvmField var connectedIcon: View? = null
    @JvmField var connectedInfoPanel: View? = null
    @JvmField var ivStatusIcon: ImageView? = null
    @JvmField var secondaryStatusText: TextView? = null
    @JvmField var testingSubtitle: TextView? = null
    @JvmField var tvConnectingSubtitle: TextView? = null
    @JvmField var tvConnectionTimer: TextView? = null
    @JvmField var tvProtocol: TextView? = null
    @JvmField var protocolView: TextView? = null
    @JvmField var selectedCountryView: TextView? = null
    @JvmField var selectedServerView: TextView? = null
    @JvmField var selectedFlag: ImageView? = null
    @JvmField var refreshButton: ImageButton? = null
    @JvmField var refreshAnimator: Animator? = null
    @JvmField var refreshFinishRequested = false
    @JvmField var imageView: ImageView? = null
    @JvmField var labelsOverlay: MapLabelsOverlay? = null
    @JvmField var serverMarkersOverlay: MapServerMarkersOverlay? = null

    // The map's size and transform, kept by the map listeners.
    @JvmField var imageMatrix = Matrix()
    @JvmField var mapMatrix = Matrix()
    @JvmField var mapScale = 1f
    @JvmField var scale = 1f
    @JvmField var lastScale = 1f
    @JvmField var zoomLevel = 1f
    @JvmField var imageWidth = 0f
    @JvmField var imageHeight = 0f
    /**
     * These hold the map bitmap's size; fitMapToView does nothing while either is still 0.
     */
    @JvmField var mapWidth = 0
    @JvmField var mapHeight = 0
    /**
     * viewWidth and viewHeight are sampled from the image view in fitMapToView; clamping and
     * centring use the last values taken there.
     */
    @JvmField var viewWidth = 0f
    @JvmField var viewHeight = 0f

    // Connection state as the receivers and the service connection report it.
    @JvmField var connectedServerName: String? = null
    @JvmField var connectedCountryCode: String? = null
    @JvmField var connectedObjectId: String? = null
    @JvmField var connectedProtocol: String? = null
    @JvmField var connectedBatchId: String? = null
    @JvmField var connectedLatitude: Double? = null
    @JvmField var connectedLongitude: Double? = null
    @JvmField var currentConnectedObjectId: String? = null
    @JvmField var currentConnectedProtocol: String? = null
    @JvmField var currentConnectedBatchId: String? = null
    @JvmField var currentConnectedLatitude: Double? = null
    @JvmField var currentConnectedLongitude: Double? = null
    @JvmField var connectedLocationInfo: String? = null
    @JvmField var connectedServerInfo: String? = null
    /**
     * activeCountryCode is the fallback after connectedCountryCode in countryCodeOrDefault and
     * currentCountryCode.
     */
    @JvmField var activeCountryCode: String? = null
    /**
     * Set when a connection comes up or by markConnected, and cleared by resetServerUi; the map
     * highlights the marker with this id.
     */
    @JvmField var selectedServerId: String? = null
    /** The map's selected location: the marker tap (HomeLocationActions) keeps it as [selectedServerId]. */
    var selectedLocationId: String?
        get() = selectedServerId
        set(value) { selectedServerId = value }
    @JvmField var displayedProtocol: String? = null
    @JvmField var displayProtocol: String? = null
    /**
     * connectViaBestInBatchV2 writes the pending fields before it looks up a server, so they hold
     * the last target even when that connect aborts.
     */
    @JvmField var pendingConnectTarget: String? = null
    @JvmField var pendingProtocol: String? = null
    @JvmField var pendingBatchId: String? = null
    /**
     * isPaused is passed as the paused argument wherever the UI is redrawn from state; it turns
     * the status text to Paused.
     */
    @JvmField var isPaused = false
    /**
     * Set by onVpnConnected and by the restore from preferences; checkActualVpnStatus drops back
     * to disconnected when VpnConnectionState disagrees.
     */
    @JvmField var isConnectionActive = false
    @JvmField var isDetailsExpanded = false
    @JvmField var cardExpanded = false
    @JvmField var cardClickEnabled = true
    /**
     * Decides between the connecting and unprotected layouts in updateConnectionUi.
     * setConnectingStatus sets it; a connection, a cancel, a clear or an abort resets it.
     */
    @JvmField var connectPending = false
    @JvmField var multiProtocolActive = false
    @JvmField var animateChange = false
    @JvmField var restoreAfterDeselect = false
    /**
     * Every connect outcome handled in this class (connected, cancelled, cleared, reset) drops
     * this flag together with connectPending.
     */
    @JvmField var isConnectLockHeld = false
    @JvmField var connectLockAcquiredAt = 0L
    @JvmField var connectLockTimeoutMs = 30_000L
    @JvmField var lastReconnectAt = 0L
    @JvmField var lastReconnectAttemptAt = 0L
    @JvmField var reconnectWindowMs = 5_000L
    /**
     * updateSortButton marks the sort header as selected only for POPULARITY, so the default
     * alphabetical order shows it unselected.
     */
    @JvmField var sortOrder = SortOrder.ALPHABETICAL
    @JvmField var isLoggedIn = false
    @JvmField var serverLocations = ArrayList<ServerLocation>()

    // Services and helpers, created on first use.
    @JvmField var bound = false
    val isServiceBound: Boolean get() = bound
    @JvmField var loyaltyManager: DnsPrefs? = null
    @JvmField var serverRepository: ServerRepository? = null
    @JvmField var vpnService: VpnConnectionService? = null
    @JvmField var vpnConnectionManager: VpnConnectionManager? = null
    /**
     * Unbound in onDestroyView together with the receiver below.
     */
    @JvmField val serviceConnection: ServiceConnection = MultiServiceConnection(1, this)
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it receives broadcasts
     * only while the view exists.
     */
    val vpnStateReceiver = MultiplexReceiver(9, this)
    /**
     * Scoped to this fragment, so it is a different instance from the activity-scoped
     * ServerListViewModel that onViewCreated observes.
     */
    val serverListViewModel: ServerListViewModel by lazy { ViewModelProvider(this)[ServerListViewModel::class.java] }
    /** Where the last connect saved its server's id, which the country connect tries first. */
    val vpnPreferences: VpnPreferences? get() = context?.let { VpnPreferences(it.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE), "objectId") }
    lateinit var sessionManager: SessionManager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The login state is read once here; refreshUserInfo reads it again later.
        sessionManager = SessionManager2.getInstance(requireContext())
        isLoggedIn = SessionManager2.current().isLoggedIn()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_home1, container, false)
        // Only the root is kept; the fields below are filled with findViewById instead.
        FragmentHome1Binding.bind(root)
        rootView = root
        tvConnectionStatus = root.findViewById(R.id.tvConnectionStatus)
        btnDisconnect = root.findViewById(R.id.btnDisconnect)
        btnRefresh = root.findViewById(R.id.btnRefresh)
        layoutConnected = root.findViewById(R.id.layoutConnected)
        layoutConnecting = root.findViewById(R.id.layoutConnecting)
        layoutUnprotected = root.findViewById(R.id.layoutUnprotected)
        selectedLayoutStub = root.findViewById(R.id.stubSelected)
        layoutCountriesContent = root.findViewById(R.id.layoutCountriesContent)
        // The countries header view is stored in the actions field.
        layoutCountriesActions = root.findViewById(R.id.layoutCountriesHeader)
        imgCountriesArrow = root.findViewById(R.id.imgCountriesArrow)
        tvConnectedCountry = root.findViewById(R.id.tvConnectedCountry)
        tvConnectedServer = root.findViewById(R.id.tvConnectedServer)
        imgCountryFlag = root.findViewById(R.id.imgCountryFlag)
        cardConnectionDetails = root.findViewById(R.id.cardConnectionDetails)
        // The status card field points at the unprotected card.
        connectionStatusCard = root.findViewById(R.id.cardUnprotected)
        connectedInfoPanel = root.findViewById(R.id.layoutConnectionDetails)
        fixedTopBar = root.findViewById(R.id.fixedTopBar)
        tvConnectingSubtitle = root.findViewById(R.id.tvConnectingSubtitle)
        // Each pair of fields here points at one view: the two subtitle fields, and below them the
        // two protocol fields. Text written through either field changes the same TextView.
        testingSubtitle = tvConnectingSubtitle
        tvConnectionTimer = root.findViewById(R.id.tvTimeConnected)
        tvProtocol = root.findViewById(R.id.tvProtocol)
        protocolView = tvProtocol
        refreshButton = root.findViewById(R.id.btnRefreshCountries)
        imageView = root.findViewById(R.id.photoView)
        labelsOverlay = root.findViewById(R.id.labelsOverlay)
        serverMarkersOverlay = root.findViewById(R.id.serverMarkersOverlay)
        // The recent-server rows go into companion fields shared by every instance; onDestroyView
        // clears them only while this fragment is still the current instance.
        server1 = root.findViewById(R.id.server1)
        server2 = root.findViewById(R.id.server2)
        server3 = root.findViewById(R.id.server3)
        server1Country = root.findViewById(R.id.countryName1)
        server2Country = root.findViewById(R.id.countryName2)
        server3Country = root.findViewById(R.id.countryName3)
        server1City = root.findViewById(R.id.serverNumber1)
        server2City = root.findViewById(R.id.serverNumber2)
        server3City = root.findViewById(R.id.serverNumber3)
        server1Flag = root.findViewById(R.id.imgFlag1)
        server2Flag = root.findViewById(R.id.imgFlag2)
        server3Flag = root.findViewById(R.id.imgFlag3)
        layoutRecentConnections = root.findViewById(R.id.layoutRecentConnections)
        // instance is published last, once the static rows point at this view.
        instance = this
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no server and connected false, this draws the unprotected layout, or the connecting
        // one if a connect is already pending.
        updateConnectionUi(null, null, false, false)
        view.findViewById<View>(R.id.btnQuickConnect).setOnClickListener(HomeClickListener(this, 6))
        btnDisconnect.setOnClickListener(HomeClickListener(this, 7))
        view.findViewById<View>(R.id.btnCancelConnecting).setOnClickListener(HomeClickListener(this, 8))
        server1?.setOnClickListener(HomeClickListener(this, 3))
        server2?.setOnClickListener(HomeClickListener(this, 4))
        server3?.setOnClickListener(HomeClickListener(this, 5))
        serverMarkersOverlay?.setOnSingleMarkerTapListener(HomeLocationActions(this, 0))
        // The servers that the countries card loads are the map's markers too.
        val servers = ViewModelProvider(requireActivity())[ServerListViewModel::class.java]
        servers.servers.observe(viewLifecycleOwner, HomeFragmentObserver(this))
        // Only an empty or not yet loaded list triggers a fetch; when the view is recreated, an
        // already loaded list is reused.
        if (servers.servers.value.isNullOrEmpty()) servers.refresh()
        view.findViewById<View>(R.id.btnSearch).setOnClickListener(HomeClickListener(this, 0))
        cardConnectionDetails.setOnClickListener(HomeClickListener(this, 1))
        view.findViewById<View>(R.id.tvLoyaltyPoints).setOnClickListener(HomeClickListener(this, 2))
        view.findViewById<View>(R.id.cardCountries).setOnClickListener(HomeClickListener(this, 11))
        view.findViewById<View>(R.id.btnLogin).setOnClickListener(HomeClickListener(this, 15))
        view.findViewById<View>(R.id.btnSignup).setOnClickListener(HomeClickListener(this, 16))
        btnRefresh.setOnClickListener(HomeClickListener(this, 9))
        refreshButton?.setOnClickListener(HomeClickListener(this, 12))
        view.findViewById<View>(R.id.layoutSortHeader).setOnClickListener(HomeClickListener(this, 13))
        // The binding coroutine runs in the view's lifecycle scope and is cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { bindVpnServiceTask() }
        // A fresh manager is made for each view and released in onDestroyView.
        vpnConnectionManager = VpnConnectionManager(requireContext())
        // The recent connections, as the last connects saved them, fill the three rows.
        view.post(HomeActionRunnable(this, 0))
        viewLifecycleOwner.lifecycleScope.launch { homeLoadCoroutine() }
        // The VPN's broadcasts (MultiplexReceiver kind 9) draw the connection and release the connect lock while the view stands.
        ContextCompat.registerReceiver(requireContext(), vpnStateReceiver, IntentFilter().apply {
            // Each name gets the service prefix, for example
            // de.blinkt.openvpn.vpnservice.VPN_CONNECTED; the disconnect trigger below uses a
            // shorter prefix. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
            listOf("VPN_CONNECTED", "VPN_DISCONNECTED", "VPN_PAUSED", "VPN_RESUMED", "VPN_VERIFYING").forEach { addAction("de.blinkt.openvpn.vpnservice.$it") }
            addAction("de.blinkt.openvpn.TRIGGER_DISCONNECT")
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroyView() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // runCatching absorbs it.
        runCatching { requireContext().unregisterReceiver(vpnStateReceiver) }
        // Unbound whether or not the connection came up yet; unbinding a never-bound one throws, caught here.
        runCatching { requireContext().unbindService(serviceConnection) }
        bound = false
        // Releasing and nulling the manager means the next view creates a new one rather than
        // reusing a released one.
        vpnConnectionManager?.release()
        vpnConnectionManager = null
        // The recent-server rows go with the view, so that the static fields keep no destroyed view.
        if (instance === this) {
            instance = null
            server1 = null; server2 = null; server3 = null
            server1Country = null; server2Country = null; server3Country = null
            server1City = null; server2City = null; server3City = null
            server1Flag = null; server2Flag = null; server3Flag = null
            layoutRecentConnections = null
        }
        // Clearing rootView makes the update methods that check it return early after the view is
        // gone.
        rootView = null
        super.onDestroyView()
    }

    /** Shows one of the three states: connected (or paused) to [serverName], connecting, or unprotected. */
    fun updateConnectionUi(serverName: String?, countryCode: String?, connected: Boolean, paused: Boolean) {
        // Callers may run after onDestroyView; without a view this returns without doing anything.
        if (rootView == null) return
        layoutConnected.visibility = if (connected) View.VISIBLE else View.GONE
        // Exactly one state layout ends up visible. Connected shows the connected layout; not
        // connected with a pending connect shows connecting; otherwise unprotected shows.
        layoutConnecting?.visibility = if (!connected && connectPending) View.VISIBLE else View.GONE
        layoutUnprotected.visibility = if (connected || connectPending) View.GONE else View.VISIBLE
        if (connected) {
            tvConnectionStatus.text = if (paused) "Paused" else "Connected"
            tvConnectedServer.text = serverName ?: ""
            // Locale("", code).displayCountry turns a code such as "de" into a country name in the
            // device's language, "Germany" in English.
            tvConnectedCountry.text = countryCode?.let { Locale("", it).displayCountry } ?: ""
        } else if (!connectPending) {
            tvConnectionStatus.text = "Disconnected"
        }
    }

    fun updateConnectionInfo(serverName: String?, countryCode: String?, connected: Boolean, paused: Boolean) =
        updateConnectionUi(serverName, countryCode, connected, paused)

    fun applyConnectedDisplay(serverName: String?, countryCode: String?, connected: Boolean, animate: Boolean) {
        animateChange = animate
        updateConnectionUi(serverName, countryCode, connected, isPaused)
        updateMapMarker(serverName, countryCode, connected, isPaused)
    }

    /** Marks the connected server's marker on the map, or clears it. */
    fun updateMapMarker(serverName: String?, countryCode: String?, connected: Boolean, paused: Boolean) {
        // The marker is chosen by selectedServerId, not by the name or country passed in; when not
        // connected, the highlight is cleared.
        serverMarkersOverlay?.setSelectedServer(if (connected) selectedServerId else null)
    }

    fun updateMarkerState(serverName: String?, countryCode: String?, connected: Boolean, paused: Boolean) =
        updateMapMarker(serverName, countryCode, connected, paused)

    fun setConnectingStatus(serverName: String?, status: String?, title: String?) {
        // The flag is set before the view check, so a connect started without a view still counts
        // as pending when updateConnectionUi later runs.
        connectPending = true
        if (rootView == null) return
        layoutConnected.visibility = View.GONE
        layoutUnprotected.visibility = View.GONE
        layoutConnecting?.visibility = View.VISIBLE
        // The title view is looked up on each call; a null title clears its text.
        rootView?.findViewById<TextView>(R.id.tvConnectingTitle)?.text = title
        tvConnectionStatus.text = status
    }

    fun updateConnectStatus(serverName: String?, status: String?, title: String?) = setConnectingStatus(serverName, status, title)

    fun showConnectingStatus(serverName: String?, status: String?, title: String?) = setConnectingStatus(serverName, status, title)

    fun setStatusText(serverName: String?, status: String?, title: String?) = setConnectingStatus(serverName, status, title)

    fun setConnectingUi(connecting: Boolean) {
        // Only the connecting layout is toggled here; the connected and unprotected layouts keep
        // their state.
        connectPending = connecting
        layoutConnecting?.visibility = if (connecting) View.VISIBLE else View.GONE
    }

    fun setProtectedUi(protectedNow: Boolean) {
        layoutConnected.visibility = if (protectedNow) View.VISIBLE else View.GONE
        layoutUnprotected.visibility = if (protectedNow) View.GONE else View.VISIBLE
    }

    fun clearConnectingState(reason: String) {
        Log.i(TAG, "clearConnectingState: $reason")
        connectPending = false
        isConnectLockHeld = false
        // connectPending is now false, so the redraw shows the unprotected layout.
        updateConnectionUi(null, null, false, false)
    }

    fun setStatusNote(reason: String) = clearConnectingState(reason)

    fun recordDisconnectReason(reason: String) {
        Log.i(TAG, "disconnect: $reason")
    }

    /**
     * This clears state only and draws nothing; resetConnectionUi adds the redraw.
     */
    fun resetConnectionState() {
        connectPending = false
        isConnectLockHeld = false
        isConnectionActive = false
        connectedServerName = null
        connectedCountryCode = null
        connectedObjectId = null
        connectedProtocol = null
        connectedBatchId = null
    }

    fun resetConnectState() = resetConnectionState()

    fun resetConnectionUi() {
        resetConnectionState()
        updateConnectionUi(null, null, false, false)
    }

    fun resetServerUi() {
        selectedServerId = null
        updateMapMarker(null, null, false, false)
    }

    /**
     * The connection state and layouts are reset first, then the selected server and its map
     * highlight.
     */
    fun applyDisconnectedUi() {
        resetConnectionUi()
        resetServerUi()
    }

    fun onVpnDisconnected() = applyDisconnectedUi()

    fun onVpnConnected(serverId: String?) {
        connectPending = false
        isConnectLockHeld = false
        isConnectionActive = true
        // A null or blank id keeps the server selected earlier, so the marker stays where it was.
        if (!serverId.isNullOrBlank()) selectedServerId = serverId
        // The name and country come from the fields as they were last set, and passing
        // animateChange keeps the current animation flag.
        applyConnectedDisplay(connectedServerName, connectedCountryCode, true, animateChange)
    }

    fun markConnected(serverId: String?) {
        selectedServerId = serverId
        serverMarkersOverlay?.setSelectedServer(serverId)
    }

    fun markServerConnected(serverId: String?) = markConnected(serverId)

    fun cancelPendingConnect() {
        connectPending = false
        isConnectLockHeld = false
    }

    fun abortConnect(reason: String) {
        Log.w(TAG, "connect aborted: $reason")
        clearConnectingState(reason)
    }

    /** Connects to [server] through the protocol manager, which asks the backend for the best server of [batchId]. */
    fun connectToServer(server: Server?, batchId: String?) {
        // With no server, the connecting UI is cleared and nothing is started.
        if (server == null) {
            abortConnect("no server selected")
            return
        }
        pendingBatchId = batchId
        // The batch for the current protocol takes precedence over the server's own. For example,
        // protocol "wireguard" with an entry {"WireGuard" to "b7"} gives "b7"; with no matching
        // entry, the server's batchId is used.
        val batch = batchId ?: resolveBatchId(server)
        if (batch == null) {
            abortConnect("multiprotocol: no batchId for ${server.countryCode}")
            return
        }
        multiProtocolActive = true
        // Only ConnectFailed is handled in this callback. It is moved to the UI thread, and it is
        // dropped if the fragment no longer has an activity.
        MultiProtocolManager.connect(requireContext(), batch, server.name, server.countryCode, true) { outcome ->
            if (outcome is ConnectFailed) activity?.runOnUiThread { abortConnect(outcome.reason) }
        }
    }

    /**
     * The numeric server id becomes a string, and the arguments are reordered to fit
     * connectViaBestInBatchV2.
     */
    fun connectToRecentServer(
        serverName: String?, countryCode: String?, serverId: Int?, objectId: String?, protocol: String?, batchId: String?,
    ) = connectViaBestInBatchV2(serverId?.toString(), objectId, protocol, batchId, countryCode, serverName)

    /**
     * Connects to the best server of [batchId], else of the batch of the cached server that
     * [objectId] or [countryCode] names; the target is kept in the pending fields for a retry by Refresh.
     */
    fun connectViaBestInBatchV2(
        serverId: String?, objectId: String?, protocol: String?, batchId: String?, countryCode: String?, serverName: String?,
    ) {
        pendingConnectTarget = objectId
        pendingProtocol = protocol
        pendingBatchId = batchId
        connectedLocationInfo = countryCode
        connectedServerInfo = serverName
        // The repository is fetched once and kept in the field for later calls.
        val repo = serverRepository ?: ServerRepository.getInstance(requireContext()).also { serverRepository = it }
        // A null cache is treated as empty, and any cached item that is not a Server is skipped.
        val servers = (repo.getCachedServerList() ?: ArrayList<Any>()).filterIsInstance<Server>()
        // Servers are matched by object id first, then by batch, then by country ignoring case. A
        // null key skips its step. For example, an unknown object id with country "de" still finds
        // a server listed as "DE".
        val server = servers.firstOrNull { objectId != null && it.objectId == objectId }
            ?: servers.firstOrNull { batchId != null && it.batchId == batchId }
            ?: servers.firstOrNull { countryCode != null && it.countryCode.equals(countryCode, ignoreCase = true) }
        if (server == null) {
            abortConnect("no cached server for batch=$batchId country=$countryCode")
            return
        }
        setConnectingStatus(serverName, "Connecting...", "Connecting...")
        // An explicit batchId wins; otherwise the batch is resolved from the server that was
        // found.
        connectToServer(server, batchId ?: resolveBatchId(server))
    }

    /** Connects to the least loaded server of [protocol]; premium-only servers only for a paid user, unless no other is left. */
    fun quickConnect(protocol: String, servers: List<*>) {
        // Any failure reading the entitlement counts as no plan, so only a PAID tier unlocks
        // premium-only servers.
        val paid = runCatching { PremiumStatusProvider.currentEntitlement }.getOrDefault(PlanTier.NONE) == PlanTier.PAID
        val candidates = servers.filterIsInstance<Server>().filter { matchesProtocol(it, protocol) }
        // For a free user with A (premium only, 10% load) and B (40% load), B is chosen. If every
        // candidate is premium only, the unfiltered list is used. A missing load counts as 100, so
        // such a server is chosen only when no server reports a lower load.
        val server = candidates.filter { paid || !it.premiumOnly }.ifEmpty { candidates }
            .minByOrNull { it.loadPercentage ?: 100.0 }
        if (server == null) {
            abortConnect("quick connect: no $protocol server")
            return
        }
        setConnectingStatus(server.name, "Connecting...", "Connecting...")
        connectToServer(server, resolveBatchId(server))
    }

    /** The quick connect's fetched list (DelegatingHandler, DispatchRunnable kind 18): it connects as [quickConnect]. */
    fun showLocations(protocol: String, servers: List<*>) = quickConnect(protocol, servers)

    /** A country picked on the map or in the search connects to that country. */
    fun onCountrySelected(countryCode: String) =
        connectViaBestInBatchV2(null, null, currentProtocol(), null, countryCode, Locale("", countryCode).displayCountry)

    /** A sign-up waits for a code but its e-mail is gone: the user signs in again. */
    fun handleMissingPendingEmail() {
        startActivity(Intent(requireContext(), LoginV2Activity::class.java).putExtra("auth_source", "home_cta"))
    }

    /**
     * With no activity, the comparison null == false is false, so no alerts are shown.
     */
    fun canShowAlerts(): Boolean = isAdded && !isHidden && activity?.isFinishing == false

    fun isReadyForAction(): Boolean = isAdded && view != null

    /**
     * When the fragment is not ready, the action is dropped, not queued.
     */
    fun runWhenReady(action: Function0<*>) {
        if (isReadyForAction()) action.invoke()
    }

    /**
     * "us" is the last fallback when neither country field is set.
     */
    fun countryCodeOrDefault(): String = connectedCountryCode ?: activeCountryCode ?: "us"

    fun currentProtocol(): String = VpnProtocols.getActiveProtocol(requireContext())

    fun currentProtocolName(): String = currentProtocol()

    fun onProtocolChanged() = refreshProtocolUi()

    /** The protocol in use, as the home shows it. */
    fun protocolDisplayName(): String = displayProtocolName(currentProtocol())

    /** The country of the connection, for the protocol switch's same-location pick. */
    val currentCountryCode: String? get() = connectedCountryCode ?: activeCountryCode

    /** The connected city's label (ServerHelper.updateConnectedInfo writes the city there). */
    val cityView: TextView? get() = if (rootView != null) tvConnectedServer else null

    fun isSignedOut(context: Context): Boolean = !SessionManager2.getInstance(context).current().isLoggedIn()

    fun changeProtocolWhileConnected(protocol: String) {
        viewLifecycleOwner.lifecycleScope.launch { protocolSwitchTask(protocol, requireContext()) }
    }

    /** Connects to the best server of [group] after the premium check that HomeConnectTask makes. */
    fun connectToCountryGroup(group: CountryGroup, source: String) = HomeConnectTask(group, this, source).invoke()

    fun connectToCountry(group: CountryGroup, source: String) = connectToCountryGroup(group, source)

    fun connectToGroup(group: CountryGroup, source: String) = connectToCountryGroup(group, source)

    /** The search screen's host: a picked country or server connects through [connectToCountryGroup]. */
    override fun isSelectable(): Boolean = isReadyForAction()

    override fun onGroupSelected(group: CountryGroup, countryName: String?) = connectToCountryGroup(group, countryName ?: "search")

    fun refreshProtocolUi() {
        // The label shows the display form of the active protocol, for example "wireguard" as
        // WireGuard.
        tvProtocol?.text = getString(R.string.protocol_label, displayProtocolName(currentProtocol()))
    }


    /** The details card under the status opens and closes on a tap. */
    fun handleCardClick() {
        // Both flags are kept equal: each tap inverts the first and copies it into the second.
        isDetailsExpanded = !isDetailsExpanded
        cardExpanded = isDetailsExpanded
        // This is the same view held in connectedInfoPanel, looked up again by id on each tap.
        rootView?.findViewById<View>(R.id.layoutConnectionDetails)?.visibility =
            if (isDetailsExpanded) View.VISIBLE else View.GONE
    }

    fun hideConnectingOverlay() {
        connectPending = false
        layoutConnecting?.visibility = View.GONE
    }

    /**
     * Redraws the status from the stored fields without touching the network or the service.
     */
    fun refreshStatusCard() = updateConnectionUi(connectedServerName, connectedCountryCode, isConnectionActive, isPaused)

    fun setIpAddress(ip: String) {
        rootView?.findViewById<TextView>(R.id.tvNewIP)?.text = ip
    }

    fun setLoading(loading: Boolean) {
        rootView?.findViewById<View>(R.id.progressBarConnecting)?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    // The map: the picture and its two overlays share imageMatrix.
    fun applyTransform() {
        imageView?.imageMatrix = imageMatrix
        labelsOverlay?.setImageMatrix(imageMatrix)
        serverMarkersOverlay?.setImageMatrix(imageMatrix)
    }

    /** Scales the map so that it covers the view, centred. */
    fun fitMapToView() {
        val view = imageView ?: return
        viewWidth = view.width.toFloat()
        viewHeight = view.height.toFloat()
        // Nothing happens until the bitmap size is known and the view has been laid out; before
        // layout its width and height are 0.
        if (mapWidth <= 0 || mapHeight <= 0 || viewWidth <= 0f || viewHeight <= 0f) return
        imageWidth = mapWidth.toFloat()
        imageHeight = mapHeight.toFloat()
        // The larger ratio covers the view. For a 1080×1920 view and a 2000×1000 map, the ratios
        // are 0.54 and 1.92; 1.92 gives a 3840×1920 map, shifted left by (1080−3840)/2 = −1380 and
        // not shifted vertically.
        scale = maxOf(viewWidth / imageWidth, viewHeight / imageHeight)
        lastScale = scale
        mapScale = scale
        // Resetting first means each fit starts from identity, so fits never compound; the
        // translation is posted after the scale, in view pixels.
        imageMatrix.reset()
        imageMatrix.postScale(scale, scale)
        imageMatrix.postTranslate((viewWidth - imageWidth * scale) / 2f, (viewHeight - imageHeight * scale) / 2f)
        applyTransform()
    }

    /** Keeps the scaled map over the whole view. */
    fun clampTranslation() {
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        // The x scale stands in for both axes.
        val s = values[Matrix.MSCALE_X]
        // The translation must lie between view size minus scaled size and 0. For a 1080-wide view
        // and a 3840-wide map that range is −2760 to 0, so a translation of 100 is pulled back by
        // −100. A map narrower than the view is pinned to 0.
        val minX = minOf(0f, viewWidth - imageWidth * s)
        val minY = minOf(0f, viewHeight - imageHeight * s)
        val dx = values[Matrix.MTRANS_X].coerceIn(minX, 0f) - values[Matrix.MTRANS_X]
        val dy = values[Matrix.MTRANS_Y].coerceIn(minY, 0f) - values[Matrix.MTRANS_Y]
        imageMatrix.postTranslate(dx, dy)
    }

    fun refreshMapBounds() {
        clampTranslation()
        applyTransform()
    }

    fun refreshMapOverlays() {
        // The overlays are redrawn after the copy, so they see the same transform as the picture.
        mapMatrix.set(imageMatrix)
        labelsOverlay?.invalidate()
        serverMarkersOverlay?.invalidate()
    }

    fun refreshMap() {
        applyTransform()
        refreshMapOverlays()
    }

    /** Moves the map so that the point at [longitude], [latitude] (equirectangular) lies in the view's centre. */
    fun centerMapOn(longitude: Double, latitude: Double) {
        // Before fitMapToView has run, the image size is 0 and centring is skipped.
        if (imageWidth <= 0f || imageHeight <= 0f) return
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        val s = values[Matrix.MSCALE_X]
        // Longitude −180 to 180 maps across the image width and latitude 90 to −90 down its
        // height. For example, (0, 0) on a 2000×1000 map is image point (1000, 500), which is then
        // scaled and shifted into view pixels.
        val x = ((longitude + 180.0) / 360.0 * imageWidth).toFloat() * s + values[Matrix.MTRANS_X]
        val y = ((90.0 - latitude) / 180.0 * imageHeight).toFloat() * s + values[Matrix.MTRANS_Y]
        imageMatrix.postTranslate(viewWidth / 2f - x, viewHeight / 2f - y)
        // The clamp can pull the map back, so a point near the map's edge may not end up exactly
        // centred.
        refreshMapBounds()
        refreshMapOverlays()
    }

    fun restoreHomeState() {
        restoreAfterDeselect = false
        // When nothing was saved, or there is no view, the unprotected state is drawn.
        if (!restoreConnectedUiFromPrefs(this)) updateConnectionUi(null, null, false, false)
    }

    fun checkActualVpnStatus() {
        // This only turns a shown connection off when the VPN state says disconnected; it never
        // marks a connection as on.
        if (!VpnConnectionState.isConnected() && isConnectionActive) applyDisconnectedUi()
    }

    fun refreshServerListAndMap() {
        refreshProtocolUi()
        refreshMap()
    }

    fun updateSortButton() {
        rootView?.findViewById<View>(R.id.layoutSortHeader)?.isSelected = sortOrder == SortOrder.POPULARITY
    }

    /** Signed out, the home screen shows its sign-in card. */
    fun refreshUserInfo() {
        // The login state is read again here, so a sign-in since onCreate shows up on the next
        // refresh.
        isLoggedIn = SessionManager2.current().isLoggedIn()
        rootView?.findViewById<View>(R.id.layoutUnauthenticated)?.visibility = if (isLoggedIn) View.GONE else View.VISIBLE
    }

    /** The start's refresh once the paywall check is done: the sign-in card and the protocol in use. */
    fun refresh(paywallPassed: Boolean) {
        // Without a view this does nothing.
        if (rootView == null) return
        refreshUserInfo()
        refreshProtocolUi()
    }

    fun showPaywall(goPremiumMode: Boolean) {
        startActivity(PaywallActivity.newIntent(requireContext()))
    }

    fun logEvent(name: String) = app.shared.Analytics.logEvent(name, null)

    /** A preferences file and the key under which it keeps the last connected server's id. */
    class VpnPreferences(@JvmField val preferences: SharedPreferences, @JvmField val lastServerKey: String)

    companion object {
        private const val TAG = "HomeFragment"

        /** The home fragment that has a view, for the widget and the recent-server helpers. */
        @JvmField var instance: HomeFragment? = null
        // Set in onCreateView and cleared in onDestroyView only by the same fragment, so an older
        // fragment's teardown does not clear a newer one; it is null while no view exists.
        val currentInstance: HomeFragment? get() = instance

        /** The last three servers connected to, newest first. */
        @JvmField val recentServers = ArrayList<RecentServer>()
        // All these names refer to one list object, so a change through any of them is seen
        // through all of them.
        @JvmField val sessionEvents = recentServers
        @JvmField val cachedItems = recentServers
        @JvmField val sharedItems = recentServers
        @JvmField val cachedServers = recentServers
        @JvmField val serverCache = recentServers

        // Static, so the rows outlive any one fragment object until onDestroyView clears them.
        @JvmField var server1: View? = null
        @JvmField var server2: View? = null
        @JvmField var server3: View? = null
        @JvmField var server1Country: TextView? = null
        @JvmField var server2Country: TextView? = null
        @JvmField var server3Country: TextView? = null
        @JvmField var server1City: TextView? = null
        @JvmField var server2City: TextView? = null
        @JvmField var server3City: TextView? = null
        @JvmField var server1Flag: ImageView? = null
        @JvmField var server2Flag: ImageView? = null
        @JvmField var server3Flag: ImageView? = null
        @JvmField var layoutRecentConnections: View? = null

        // A single thread runs the submitted tasks one at a time, in order; it is created once
        // with the class.
        @JvmField val backgroundExecutor: Executor = Executors.newSingleThreadExecutor()

        /** "openvpn" shows as OpenVPN, "wireguard" as WireGuard, any other name in capitals. */
        @JvmStatic fun displayProtocolName(protocol: String?): String = when (protocol?.lowercase(Locale.ROOT)) {
            // Lowercasing with Locale.ROOT keeps the match independent of the device language.
            // "OPENVPN" gives OpenVPN, "ikev2" gives IKEV2, and a null or empty name gives an
            // empty string.
            null, "" -> ""
            "openvpn" -> "OpenVPN"
            "wireguard" -> "WireGuard"
            "xray" -> "Xray"
            else -> protocol.uppercase(Locale.ROOT)
        }

        @JvmStatic fun protocolDisplayName(protocol: String?): String = displayProtocolName(protocol)

        @JvmStatic fun protocolLabel(protocol: String?): String = displayProtocolName(protocol)

        @JvmStatic fun getProtocolLabel(protocol: String?): String = displayProtocolName(protocol)

        /** A server serves a protocol when it lists it; one that lists none serves OpenVPN only. */
        @JvmStatic fun matchesProtocol(server: Server, protocol: String): Boolean =
            server.protocols?.any { it.equals(protocol, ignoreCase = true) }
                ?: protocol.equals("openvpn", ignoreCase = true)

        /** The batch of the server's entry for the protocol in use, if it has one. */
        @JvmStatic fun getProtocolBatchId(server: Server): String? {
            // With no current protocol, the result is null, and resolveBatchId falls back to the
            // server's own batch; keys are matched ignoring case.
            val protocol = MultiProtocolManager.currentProtocol?.name ?: return null
            return server.protocolBatchIds?.entries?.firstOrNull { it.key.equals(protocol, ignoreCase = true) }?.value
        }

        // A null server gives null.
        @JvmStatic fun resolveBatchId(server: Server?): String? = server?.let { getProtocolBatchId(it) ?: it.batchId }

        // A static entry point for Java callers that forwards to the fragment's own
        // onVpnConnected.
        @JvmStatic fun onVpnConnected(fragment: HomeFragment, serverId: String?) = fragment.onVpnConnected(serverId)

        /** The recent server with [serverId], as id, name and country. */
        @JvmStatic fun findServerInfo(fragment: HomeFragment, serverId: String?): ServerInfo? =
            recentServers.firstOrNull { serverId != null && it.serverId?.toString() == serverId }
                ?.let { ServerInfo(serverId, it.serverName, it.countryCode) }

        /**
         * Shows the connection that the last connect saved in vpn_connection_state as connected.
         * False when no server name was saved or the view is gone.
         */
        @JvmStatic fun restoreConnectedUiFromPrefs(fragment: HomeFragment): Boolean {
            val context = fragment.context ?: return false
            // Without a view, nothing is restored and restoreHomeState draws the unprotected state
            // instead.
            if (fragment.rootView == null) return false
            val prefs = context.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
            val serverName = prefs.getString("server_name", null)
            // A missing or empty server name means nothing was saved.
            if (serverName.isNullOrEmpty()) return false
            fragment.connectedServerName = serverName
            fragment.connectedCountryCode = prefs.getString("country_code", null)
            fragment.connectedProtocol = prefs.getString("connected_protocol", null)
            fragment.connectedObjectId = prefs.getString("objectId", null)
            // The connection is marked active from the saved preferences alone;
            // checkActualVpnStatus can later undo this when the VPN state says disconnected.
            fragment.isConnectionActive = true
            fragment.applyConnectedDisplay(serverName, fragment.connectedCountryCode, true, false)
            return true
        }

        /** The OS reports a VPN that the service lost: the saved connection is shown again. */
        @JvmStatic fun tryRescueConnection(fragment: HomeFragment): Boolean = restoreConnectedUiFromPrefs(fragment)
    }
}
