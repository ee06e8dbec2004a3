package app.serverlist

import de.blinkt.openvpn.vpnservice.model.ServerListItemV2
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The backend's server list, which [ServerListStore] fetches through SessionManager2.api. Null
 * parameters are left out of the request.
 */
interface ServerListApi {
    @GET("servers/v2/list")
    suspend fun fetchServers(
        @Query("os") os: String?,
        @Query("appVersion") appVersion: String?,
        @Query("operator") operator: String?,
    ): Response<List<ServerListItemV2>>
}
