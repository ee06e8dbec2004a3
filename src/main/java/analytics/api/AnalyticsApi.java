/*
 * Retrofit service with two POST endpoints written as Kotlin suspend functions, so each method
 * takes a Continuation and returns Object. A batch of log events goes to analytics/logevent, and a
 * single event goes to analytics/track.
 */
package analytics.api;



import de.blinkt.openvpn.analyticsservice.backend.model.LogEventBatchRequest;
import de.blinkt.openvpn.analyticsservice.backend.model.LogEventBatchResponse;
import de.blinkt.openvpn.analyticsservice.model.AnalyticsEventDto;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AnalyticsApi {

    @POST("analytics/logevent")
    Object postLogEvent(
            @Body LogEventBatchRequest body,
            kotlin.coroutines.Continuation<? super Response<LogEventBatchResponse>> c
    );

    /**
     * The Device-ID header is sent with each track call, and the response body type is Unit.
     */
    @POST("analytics/track")
    Object postTrack(
            @Header("Device-ID") String deviceId,
            @Body AnalyticsEventDto body,
            kotlin.coroutines.Continuation<? super Response<kotlin.Unit>> c
    );
}
