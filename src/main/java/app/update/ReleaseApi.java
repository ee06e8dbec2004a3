/*
 * Retrofit endpoint that fetches the latest Android app release description.
 */
package app.update;

import de.blinkt.openvpn.utils.update.AppReleaseDto;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ReleaseApi {
    @GET("app-releases/android/latest")
    Call<AppReleaseDto> fetchLatest();
}
