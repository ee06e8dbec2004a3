package remote.config

import de.blinkt.openvpn.remoteconfig.ShareTextsResponse
import retrofit2.Response
import retrofit2.http.GET

/** The backend's remote config: the share texts and the bonus and access settings. */
interface RemoteConfigApi {
    @GET("remote-config")
    suspend fun fetch(): Response<ShareTextsResponse>
}
