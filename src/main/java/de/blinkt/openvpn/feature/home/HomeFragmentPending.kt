// HomeFragment's members and calls that wait on classes still left out of the build (the VPN
// part's service, repository, view model and protocol manager, the connect tasks of app.home, the
// login and paywall screens). This file is on left-out.txt; each piece goes back into HomeFragment,
// at the place named, when its classes come in.
package de.blinkt.openvpn.feature.home

import app.alwayson.MultiServiceConnection

import app.home.HomeConnectTask

import app.home.ConnectedStatusHandler

import app.home.bindVpnServiceTask


import app.home.protocolSwitchTask

import api.ApiClient

import app.serverrepo.ServerRepository

import app.tasks.VpnConnectionManager

import app.vpn.MultiProtocolManager

import de.blinkt.openvpn.activities.LoginV2Activity


import de.blinkt.openvpn.vpnservice.service.VpnConnectionService

import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel

// Fields, after `// Services and helpers, created on first use.`
    @JvmField var vpnService: VpnConnectionService? = null

    @JvmField var vpnConnectionManager: VpnConnectionManager? = null
    @JvmField var serverRepository: ServerRepository? = null
    @JvmField var serverListViewModel: ServerListViewModel? = null

    @JvmField var apiClient: ApiClient? = null

    @JvmField val serviceConnection: ServiceConnection = MultiServiceConnection(1, this)

// onViewCreated, before the homeLoadCoroutine launch
        viewLifecycleOwner.lifecycleScope.launch { bindVpnServiceTask() }

// onDestroyView, first lines
        if (bound) {
            runCatching { requireContext().unbindService(serviceConnection) }
            bound = false
        }

// Members
    fun changeProtocolWhileConnected(protocol: String) {
        viewLifecycleOwner.lifecycleScope.launch { protocolSwitchTask(protocol, requireContext()) }
    }


    /** Connects to the best server of [group] after the premium check that HomeConnectTask makes. */
    fun connectToCountryGroup(group: CountryGroup, source: String) = HomeConnectTask(group, this, source).invoke()

    fun connectToCountry(group: CountryGroup, source: String) = connectToCountryGroup(group, source)

    fun connectToGroup(group: CountryGroup, source: String) = connectToCountryGroup(group, source)

    fun connectToServer(server: Server, batchId: String?) {
        pendingBatchId = batchId
        HomeConnectTask(this, "server", server).invoke()
    }

    fun connectToRecentServer(
        serverName: String?, countryCode: String?, serverId: Int?, objectId: String?, protocol: String?, batchId: String?,
    ) = connectViaBestInBatchV2(serverId?.toString(), objectId, protocol, batchId, countryCode, serverName)

    /**
     * Connects to the server that [objectId] names, else to the first cached server of [batchId],
     * else of [countryCode]; the target is kept in the pending fields for a retry by Refresh.
     */
    fun connectViaBestInBatchV2(
        serverId: String?, objectId: String?, protocol: String?, batchId: String?, countryCode: String?, serverName: String?,
    ) {
        pendingConnectTarget = objectId
        pendingProtocol = protocol
        pendingBatchId = batchId
        connectedLocationInfo = countryCode
        connectedServerInfo = serverName
        val repo = serverRepository ?: ServerRepository.getInstance(requireContext()).also { serverRepository = it }
        val servers = (repo.getCachedServerList() ?: ArrayList<Any>()).filterIsInstance<Server>()
        val server = servers.firstOrNull { objectId != null && it.objectId == objectId }
            ?: servers.firstOrNull { batchId != null && it.batchId == batchId }
            ?: servers.firstOrNull { countryCode != null && it.countryCode.equals(countryCode, ignoreCase = true) }
        if (server == null) {
            abortConnect("no cached server for batch=$batchId country=$countryCode")
            return
        }
        setConnectingStatus(serverName, "Connecting...", "Connecting...")
        connectToServer(server, batchId ?: resolveBatchId(server))
    }


    /** Connects to the least loaded cached server of [protocol]. */
    fun quickConnect(protocol: String, servers: List<*>) {
        val server = servers.filterIsInstance<Server>().filter { matchesProtocol(it, protocol) }
            .minByOrNull { it.loadPercentage ?: 100.0 }
        if (server == null) {
            abortConnect("quick connect: no $protocol server")
            return
        }
        setConnectingStatus(server.name, "Connecting...", "Connecting...")
        connectToServer(server, resolveBatchId(server))
    }

    /** A country picked on the map or in the search connects to that country. */
    fun onCountrySelected(countryCode: String) =
        connectViaBestInBatchV2(null, null, currentProtocol(), null, countryCode, Locale("", countryCode).displayCountry)


    /** A protocol-chip tap while connected: see [ConnectedStatusHandler]. */
    suspend fun showConnectedStatus(context: android.content.Context) = ConnectedStatusHandler(this, context).run()


    /** A sign-up waits for a code but its e-mail is gone: the user signs in again. */
    fun handleMissingPendingEmail() {
        startActivity(Intent(requireContext(), LoginV2Activity::class.java).putExtra("auth_source", "home_cta"))
    }


// Companion members
        /** The batch of the server's entry for the protocol in use, if it has one. */
        @JvmStatic fun getProtocolBatchId(server: Server): String? {
            val protocol = MultiProtocolManager.currentProtocol?.name ?: return null
            return server.protocolBatchIds?.entries?.firstOrNull { it.key.equals(protocol, ignoreCase = true) }?.value
        }

        @JvmStatic fun resolveBatchId(server: Server?): String? = server?.let { getProtocolBatchId(it) ?: it.batchId }


