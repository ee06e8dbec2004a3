package backend

import de.blinkt.openvpn.auth2.model.ActiveDevicesResponse
import de.blinkt.openvpn.auth2.model.UnlinkDeviceRequest
import de.blinkt.openvpn.auth2.model.UnlinkDeviceResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The devices signed in to the account, and signing one of them out. The caller passes the
 * Authorization header ("Bearer " and the token).
 */
interface ActiveDevicesApi {
    @GET("vpn/active-devices")
    suspend fun getActiveDevices(@Header("Authorization") authorization: String): Response<ActiveDevicesResponse>

    @POST("vpn/unlink-device")
    suspend fun unlinkDevice(
        @Header("Authorization") authorization: String,
        @Body request: UnlinkDeviceRequest
    ): Response<UnlinkDeviceResponse>
}
