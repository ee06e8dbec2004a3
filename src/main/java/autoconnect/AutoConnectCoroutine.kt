/*
 * Runs one auto-connect attempt for the background service. It picks a server, then passes it
 * through a chain of guards: already connected or connecting, the service's skip flag,
 * PremiumStatusProvider eligibility, premium batch without a paid plan, and missing batch id. Each
 * guard logs, in most cases updates the notification, and returns. When every guard passes, the
 * attempt saves a connection snapshot to shared preferences and posts a DispatchRunnable to the
 * main looper. Exceptions are logged and never rethrown.
 */
package autoconnect

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService
import app.dispatch.DispatchRunnable
import app.support2.AppUtils
import app.entitlement.PlanTier
import vpn.VpnProtocols
import vpn.state.VpnConnectionState
import app.premium.PremiumStatusProvider

class AutoConnectCoroutine(
    private val service: AutoConnectBackgroundService
) {

    suspend operator fun invoke() {
        val svc = service
        try {
            val targetServer = svc.selectServer()

            if (targetServer != null) {
                val connectionState = VpnConnectionState

                // Both connected and in-progress states stop the attempt, so a running or starting
                // tunnel is left alone.
                if (connectionState.isConnected() || connectionState.isInProgress()) {
                    Log.w("AutoConnectBgService", "[VMP][ConnectFlow] Skipping auto-connect: VPN already connected or connecting")
                    svc.updateNotification("VPN Already Connected - Auto-Connect Idle")
                    return
                }

                if (!svc.shouldSkipAutoConnect()) {
                    if (!PremiumStatusProvider.consumeIfEligible(svc.applicationContext, isAutoConnect = true)) {
                        Log.w("AutoConnectBgService", "[VMP][ConnectFlow] Skipping auto-connect: user not entitled (premium expired)")
                        svc.updateNotification("Auto-Connect Idle — premium required")
                        return
                    }
                    val protocolName = VpnProtocols.getPreferredProtocol(svc.applicationContext)
                    Log.i("ServerBatch", "[VMP][ListVis][store] ServerBatch.batchIdFor(${targetServer.name}) → ${targetServer.batchId}")
                    val targetBatchId: String? = targetServer.batchId
                        ?: targetServer.batchId

                    // A premium target is refused unless the user holds a paid plan.
                    if (targetBatchId != null) {
                        // If the entitlement lookup throws, the user counts as PlanTier.NONE, so a
                        // premium batch is refused rather than allowed.
                        val entitlement = runCatching { PremiumStatusProvider.currentEntitlement() }
                            .getOrDefault(PlanTier.NONE)
                        if (entitlement != PlanTier.PAID && AppUtils.serverCatalog().batches.isPremium(targetBatchId, false)) {
                            Log.w("AutoConnectBgService", "[VMP][Premium] Auto-connect: target ${targetServer.name} is premium and user is not entitled — aborting rather than silently connecting")
                            svc.updateNotification("VPN Connection Failed - Premium server")
                            return
                        }
                    }

                    // This is reached with a null id only; a non-null id has either passed the
                    // premium check or returned above.
                    if (targetBatchId == null) {
                        Log.w("AutoConnectBgService", "[VMP][ConnectFlow] Auto-connect: no batchId for ${targetServer.name} (proto=$protocolName) — aborting")
                        svc.updateNotification("VPN Connection Failed - No server batch")
                        return
                    }

                    val logTag = "AutoConnectBgService"

                    // Persist the connection snapshot for the target server before connecting.
                    try {
                        // The snapshot records the target with isConnected false. apply() writes
                        // asynchronously, and a failure here is only logged, so the connect still
                        // goes ahead.
                        svc.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("isConnected", false)
                            .putString("serverId", targetServer.id.toString())
                            .putString("selectedServerId", "server_${targetServer.id}")
                            .putString("serverName", targetServer.name)
                            .putString("countryCode", targetServer.countryCode)
                            .putLong("timestamp", System.currentTimeMillis())
                            .apply()
                    } catch (e: Exception) {
                        Log.w(logTag, "Failed to pre-persist connection snapshot: ${e.message}")
                    }

                    Log.i(logTag, "[VMP][ConnectFlow] Auto-connect → MultiProtocolConnectionManager.connect batch=$targetBatchId proto=$protocolName ${targetServer.name}")
                    // The connect is posted to the main thread; DispatchRunnable gets the service,
                    // the non-null batch id, the server and the constant 21.
                    Handler(Looper.getMainLooper()).post(DispatchRunnable(svc, targetBatchId, targetServer, 21))
                } else {
                    // When shouldSkipAutoConnect returns true, the same log and notification are
                    // used as for the connection-state check above.
                    Log.w("AutoConnectBgService", "[VMP][ConnectFlow] Skipping auto-connect: VPN already connected or connecting")
                    svc.updateNotification("VPN Already Connected - Auto-Connect Idle")
                }
            } else {
                Log.w("AutoConnectBgService", "Could not select server for auto-connect")
            }
        } catch (e: Exception) {
            // Any exception from server selection, the guards or the post ends the attempt here.
            Log.e("AutoConnectBgService", "Error during auto VPN connection", e)
        }
    }
}
