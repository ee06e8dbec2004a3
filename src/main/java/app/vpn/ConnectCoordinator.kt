package app.vpn

import android.util.Log
import pelnevik.ProbeMissed
import pelnevik.ProbeSuccess
import pelnevik.TunnelVerifier
import de.blinkt.openvpn.vpnservice.model.ConnectionResolution
import de.blinkt.openvpn.vpnservice.model.ResolvedConnection
import de.blinkt.openvpn.vpnservice.model.VpnProtocol
import de.blinkt.openvpn.vpnservice.model.resolveConnection
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

/**
 * Drives a multi-protocol connect: resolves a server for a batch, brings up
 * the engine for its protocol, probes the tun and retries on failure.
 *
 * For OpenVPN a missed probe is only advisory and the tun is declared
 * connected; for the other protocols a miss tears the engine down and retries.
 */
class ConnectCoordinator internal constructor(
    /** Holds the registered engines and the active protocol. */
    private val router: EngineRouter,
    /** Fetches the best server of a batch for `(batchId, attempt, lastFail)`. */
    private val resolver: ResolveBatchContinuation,
    private val probeProvider: (VpnProtocol) -> TunnelVerifier,
    /** Receives every state the coordinator reaches. */
    private val onResult: (VpnState) -> Unit,
    /** Called when the backend switched the protocol, with the previous protocol and the new connection. */
    private val onProtocolSwitched: (prev: VpnProtocol?, conn: ResolvedConnection) -> Unit,
    /** Runs before the active engine is torn down. */
    private val beforeTeardown: TeardownContinuation,
    /** Per-protocol engine bring-up timeout in ms. */
    private val timeoutFor: (VpnProtocol) -> Long,
    /** Retries allowed after the first attempt. */
    private val maxRetries: Int,
    /** Checked before every retry; retries stop when the app is in the background. */
    private val isForeground: () -> Boolean,
    /** Called first on every bring-up with the target protocol; its failures are ignored. */
    private val engineBringUp: suspend (VpnProtocol) -> Boolean,
) {

    // Pause after tearing an engine down.
    private val teardownDelayMs: Long = 600

    // Pause after the tun comes up before probing it.
    private val settleDelayMs: Long = 500

    /**
     * Tears down the active engine, brings up the engine for [connection] and
     * waits until it reports back or the protocol's timeout passes.
     *
     * @return whether the engine came up in time
     */
    suspend fun bringUp(connection: ResolvedConnection): Boolean {
        Log.i(
            "MultiProtoCoord",
            "[VMP][ConnectFlow] Coordinator.bringUp START: proto=${connection.protocol.wire} — tearing down active engine",
        )

        // The hook runs before any teardown. Cancellation is rethrown so the coroutine still
        // stops, and any other exception is swallowed.
        try {
            engineBringUp(connection.protocol)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Best effort; a failure here does not stop the bring-up.
        }

        beforeTeardown()
        router.shutdownActive()
        delay(teardownDelayMs)
        Log.i(
            "MultiProtoCoord",
            "[VMP][ConnectFlow] Coordinator.bringUp: teardown settled (${teardownDelayMs}ms) — connecting ${connection.protocol.wire}",
        )

        // Completed through the router's release listener.
        val waker = CompletableDeferred<Boolean>()
        // The listener is set before connect so that an early report is not missed. A
        // CompletableDeferred completes only once, so only the first report counts and later ones
        // are ignored.
        router.releaseListener = { up -> waker.complete(up) }

        // This throws IllegalStateException for an unregistered protocol. resolveAndConnect checks
        // router.engines before calling, so that path never hits it.
        val engine = router.engines[connection.protocol]
            ?: error("No engine registered for ${connection.protocol}")
        Log.i(
            "VpnEngineRouter",
            "[VMP][ConnectFlow] Router.connect: target=${connection.protocol} (active=${router.activeProtocol}) " +
                "— teardown active then bring up target",
        )
        router.shutdownActive()
        router.activeProtocol = connection.protocol
        engine.connect(connection)

        val timeout = timeoutFor(connection.protocol)
        // withTimeoutOrNull gives null on timeout, which maps to false. A report of false from the
        // engine also yields false. For example, a timeout of 30000 waits at most 30 s.
        val up = withTimeoutOrNull(timeout) {
            waker.await()
        } ?: false
        Log.i(
            "MultiProtoCoord",
            "[VMP][ConnectFlow] Coordinator.bringUp RESULT: proto=${connection.protocol.wire} " +
                "up=$up (timeout=${timeout}ms)",
        )
        return up
    }

    /**
     * Resolves a server for [batchId] and connects to it, retrying up to
     * [maxRetries] times.
     *
     * @return the terminal [VpnState], which is also passed to [onResult]
     */
    suspend fun resolveAndConnect(batchId: String): VpnState {
        // Attempts run from 0 to maxRetries inclusive, so maxRetries = 2 gives attempts 0, 1 and
        // 2. Every failure path increments attempt before continuing, which bounds the loop. A
        // negative maxRetries skips the loop entirely.
        var attempt = 0
        var lastReason: String? = null
        var prevProtocol: VpnProtocol? = null
        var currentBatch = batchId

        while (attempt <= maxRetries) {
            // The first attempt always runs. Only retries are stopped in the background, and that
            // failure is marked transient, unlike exhaustion.
            if (attempt > 0 && !isForeground()) {
                Log.w(
                    "MultiProtoCoord",
                    "[VMP][ConnectFlow] Coordinator: app backgrounded (no FGS exemption) — aborting retries at attempt=$attempt",
                )
                return VpnState.FailedState(
                    reason = "app backgrounded; retries paused (lastReason=$lastReason)",
                    attempt = attempt,
                    lastReason = lastReason,
                    transient = true,
                ).also(onResult)
            }
            onResult(VpnState.ResolvingState(attempt))
            Log.i(
                "MultiProtoCoord",
                "[VMP][ConnectFlow] Coordinator.resolve: attempt=$attempt batch=$currentBatch lastFail=$lastReason",
            )

            // A thrown fetch becomes null and falls into the same branch as an unresolvable
            // response.
            val resp = try {
                resolver(currentBatch, attempt, lastReason)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(
                    "MultiProtoCoord",
                    "[VMP][ConnectFlow] Coordinator: best-in-batch fetch failed (retry=$attempt): ${e.message}",
                )
                null
            }

            // Both a null response and any non-Resolved resolution go to the else branch.
            when (val r = resp?.let { resolveConnection(it) }) {
                is ConnectionResolution.Resolved -> {
                    val selected = r.connection
                    Log.i(
                        "MultiProtoCoord",
                        "[VMP][ConnectFlow] Coordinator.resolved: protocol=${selected.protocol.wire} " +
                            "server=${selected.serverName} batch=${selected.batchId} switched=${selected.protocolSwitched}",
                    )
                    // Later attempts use the batch the backend returned. A null batchId keeps the
                    // previous one.
                    currentBatch = selected.batchId ?: currentBatch
                    if (selected.protocolSwitched) {
                        // prevProtocol is null on the first resolution. It holds the last resolved
                        // protocol even when that attempt failed.
                        onProtocolSwitched(prevProtocol, selected)
                    }
                    prevProtocol = selected.protocol

                    // Only protocols with a registered engine can be brought up.
                    if (selected.protocol in router.engines) {
                        onResult(
                            VpnState.ConnectingState(
                                protocol = selected.protocol,
                                server = selected.serverName,
                                objectId = selected.objectId,
                                batchId = selected.batchId,
                            ),
                        )
                        val up = bringUp(selected)
                        if (!up) {
                            // This reason goes to the resolver on the next attempt. An OpenVPN
                            // engine that never came up counts as blocked, and any other protocol
                            // counts as unreachable.
                            lastReason = if (selected.protocol == VpnProtocol.OPENVPN) {
                                "protocol_blocked"
                            } else {
                                "network_unreachable"
                            }
                            Log.w(
                                "MultiProtoCoord",
                                "[VMP][ConnectFlow] Coordinator: engine ${selected.protocol.wire} did not reach UP " +
                                    "— tearing down and retrying (lastFail=$lastReason)",
                            )
                            // Tear down the failed engine before the next attempt.
                            router.shutdownActive()
                            delay(teardownDelayMs)
                            attempt++
                            continue
                        }

                        onResult(VpnState.VerifyingState(protocol = selected.protocol))
                        Log.i(
                            "MultiProtoCoord",
                            "[VMP][ConnectFlow] Coordinator.testing: tun UP for ${selected.protocol.wire} — settling " +
                                "${settleDelayMs}ms then probing",
                        )
                        // The guard lets the settle delay be zero without a call to delay.
                        if (settleDelayMs > 0) delay(settleDelayMs)

                        Log.i(
                            "MultiProtoCoord",
                            "[VMP][ConnectFlow] Coordinator.verify: probing reachability for ${selected.protocol.wire}",
                        )
                        val verifier = probeProvider(selected.protocol)
                        when (val result = verifier.verifyWithRetries()) {
                            is ProbeSuccess -> {
                                Log.i(
                                    "MultiProtoCoord",
                                    "[VMP][ConnectFlow] Coordinator.verify OK: ${selected.protocol.wire} via ${result.target} " +
                                        "(${result.latencyMs}ms) — CONNECTED",
                                )
                                return VpnState.ConnectedState(
                                    protocol = selected.protocol,
                                    server = selected.serverName,
                                    target = result.target,
                                    latencyMs = result.latencyMs,
                                    objectId = selected.objectId,
                                    batchId = selected.batchId,
                                    latitude = selected.latitude,
                                    longitude = selected.longitude,
                                ).also(onResult)
                            }

                            is ProbeMissed -> {
                                // This feeds the next resolve when the miss leads to a retry.
                                lastReason = "protocol_blocked"
                                // For OpenVPN a missed probe is only advisory:
                                // the tun is declared connected without teardown.
                                if (selected.protocol == VpnProtocol.OPENVPN) {
                                    Log.w(
                                        "MultiProtoCoord",
                                        "[VMP][ConnectFlow] Coordinator.verify probe MISSED for openvpn " +
                                            "(${result.reason}) — ADVISORY: tun is UP, declaring CONNECTED " +
                                            "(iOS parity, no teardown)",
                                    )
                                    // The target prefix "advisory:" and latency 0 mark this result
                                    // apart from a real probe success.
                                    return VpnState.ConnectedState(
                                        protocol = selected.protocol,
                                        server = selected.serverName,
                                        target = "advisory:${result.reason}",
                                        latencyMs = 0L,
                                        objectId = selected.objectId,
                                        batchId = selected.batchId,
                                        latitude = selected.latitude,
                                        longitude = selected.longitude,
                                    ).also(onResult)
                                }
                                Log.w(
                                    "MultiProtoCoord",
                                    "[VMP][ConnectFlow] Coordinator.verify FAILED for ${selected.protocol.wire} — tearing down and retrying",
                                )
                                // The pause after teardown runs before the next resolve.
                                router.shutdownActive()
                                delay(teardownDelayMs)
                                attempt++
                                continue
                            }
                        }
                    } else {
                        Log.e(
                            "MultiProtoCoord",
                            "[VMP][ConnectFlow] Coordinator: no engine for selectedProtocol=${selected.protocol}; " +
                                "treating as failure",
                        )
                        // No engine was brought up, so this path skips teardown and the pause.
                        lastReason = "network_unreachable"
                        attempt++
                        continue
                    }
                }

                else -> {
                    Log.w(
                        "MultiProtoCoord",
                        "[VMP][ConnectFlow] Coordinator.resolve: no usable server (retry=$attempt) — retrying",
                    )
                    lastReason = "network_unreachable"
                    attempt++
                    continue
                }
            }
        }

        Log.w(
            "MultiProtoCoord",
            "[VMP][ConnectFlow] Coordinator: exhausted ${maxRetries + 1} attempts (lastReason=$lastReason)",
        )
        // The reported attempt is maxRetries + 1, the number of attempts made. This failure is not
        // transient, unlike the background stop.
        return VpnState.FailedState(
            reason = "No usable server after ${maxRetries + 1} attempts (lastReason=$lastReason)",
            attempt = maxRetries + 1,
            lastReason = lastReason,
            transient = false,
        ).also(onResult)
    }
}
