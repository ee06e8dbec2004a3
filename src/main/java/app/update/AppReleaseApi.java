/*
 * Retrofit endpoint that fetches the latest Android release as an AppReleaseDto.
 */
package app.update;

import de.blinkt.openvpn.utils.update.AppReleaseDto;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppReleaseApi {
    @GET("app-releases/android/latest")
    Call<AppReleaseDto> getLatestRelease();
}
