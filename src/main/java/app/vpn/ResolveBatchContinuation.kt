package app.vpn

import de.blinkt.openvpn.vpnservice.model.BestInBatchV2Response

/**
 * Resolver used by [ConnectCoordinator]: fetches the best server of a batch
 * through [MultiProtocolManager].
 */
class ResolveBatchContinuation {
    /**
     * Arguments pass through unchanged. A null result or a thrown exception is treated by the
     * coordinator as no usable server.
     */
    suspend operator fun invoke(
        batchId: String,
        attempt: Int,
        lastFail: String?,
    ): BestInBatchV2Response? = MultiProtocolManager.fetchBestInBatch(batchId, attempt, lastFail)
}
