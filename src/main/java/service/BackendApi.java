package service;

import de.blinkt.openvpn.auth2.model.DeviceRegisterRequest;
import de.blinkt.openvpn.auth2.model.DeviceRegisterResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend service that ServiceProvider creates over the shared client: the device registration
 * (SessionManager2.deviceRegisterApi).
 */
public interface BackendApi {

    /** Registers this install; the reply carries the shell account that the backend keeps for it. */
    @POST("device/register")
    Object register(
            @Body DeviceRegisterRequest request,
            kotlin.coroutines.Continuation<? super Response<DeviceRegisterResponse>> continuation
    );
}
