package app.vpn

import appcontext.ContextHolder
import de.blinkt.openvpn.vpnservice.model.BestInBatchV2Response
import device.getDeviceId
import kotlinx.coroutines.CancellationException
import network.NetworkFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import util.AppLog

/**
 * The backend's pick of a batch's best server for this device (servers/v2/best-in-batch/{batchId}):
 * the server and the engine config that the connect flow hands to an engine.
 */
object BestInBatchApi {

    interface Service {
        @GET("servers/v2/best-in-batch/{batchId}")
        suspend fun bestInBatch(
            @Path("batchId") batchId: String,
            @Header("Device-ID") deviceId: String,
            @Query("attempt") attempt: Int,
            @Query("excludeServerId") excludeServerId: String?
        ): BestInBatchV2Response
    }

    private val service: Service by lazy {
        NetworkFactory.createService(NetworkFactory.newHttpClient().build(), Service::class.java) as Service
    }

    /** The best server of [batchId] other than [excludeServerId], or null when the backend gives none. */
    suspend fun fetch(batchId: String, attempt: Int, excludeServerId: String?): BestInBatchV2Response? {
        val context = ContextHolder.context ?: return null
        return try {
            service.bestInBatch(batchId, getDeviceId(context), attempt, excludeServerId)
                .takeIf { it.success && it.server != null }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.w("best-in-batch $batchId failed: ", e.message, "BestInBatchApi")
            null
        }
    }
}
