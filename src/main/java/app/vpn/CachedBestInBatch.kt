package app.vpn

import de.blinkt.openvpn.vpnservice.model.BestInBatchV2Response

/** A best-in-batch answer and when it was fetched (System.currentTimeMillis). */
class CachedBestInBatch(val response: BestInBatchV2Response, val fetchedAt: Long)
