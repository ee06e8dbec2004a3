/*
 * Declares the support backend's HTTP endpoints as a Retrofit interface whose methods are Kotlin
 * suspend functions seen from Java: each takes a Continuation last and returns Object. Paths have
 * no leading slash, so they resolve under the base URL's path segment set in SupportService. Every
 * method yields a retrofit2 Response, so a non-2xx status comes back as a Response the caller must
 * inspect rather than as an exception. Network failures still throw.
 */
package app.support4;

import de.blinkt.openvpn.feature.support.api.dto.AddMessageRequest;
import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest;
import de.blinkt.openvpn.feature.support.api.dto.OkDto;
import de.blinkt.openvpn.feature.support.api.dto.PushTokenRequest;
import de.blinkt.openvpn.feature.support.api.dto.RatingRequest;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketListDto;
import de.blinkt.openvpn.feature.support.api.dto.UnreadDto;
import de.blinkt.openvpn.feature.support.api.dto.UpdateTicketRequest;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import kotlin.Unit;
import okhttp3.MultipartBody;

public interface SupportApi {

    /**
     * limit and offset page the list as query parameters; for example limit=20 and offset=40 ask
     * for the third page of twenty.
     */
    @GET("support/tickets")
    Object listTickets(@Query("limit") int limit, @Query("offset") int offset, Continuation<? super Response<TicketListDto>> continuation);

    @POST("support/tickets")
    Object createTicket(@Body CreateTicketRequest request, Continuation<? super Response<TicketEnvelopeDto>> continuation);

    /**
     * Retrofit substitutes the id into the path and URL-encodes it, so a slash in an id cannot
     * change the route.
     */
    @GET("support/tickets/{id}")
    Object getTicket(@Path("id") String id, Continuation<? super Response<TicketEnvelopeDto>> continuation);

    /**
     * The update, addMessage and rating calls all return the full ticket envelope in the response
     * body.
     */
    @PATCH("support/tickets/{id}")
    Object updateTicket(@Path("id") String id, @Body UpdateTicketRequest request, Continuation<? super Response<TicketEnvelopeDto>> continuation);

    @POST("support/tickets/{id}/messages")
    Object addMessage(@Path("id") String id, @Body AddMessageRequest request, Continuation<? super Response<TicketEnvelopeDto>> continuation);

    @POST("support/tickets/{id}/rating")
    Object rateTicket(@Path("id") String id, @Body RatingRequest request, Continuation<? super Response<TicketEnvelopeDto>> continuation);

    @POST("support/tickets/{id}/read")
    Object markTicketRead(@Path("id") String id, Continuation<? super Response<OkDto>> continuation);

    /**
     * A Response of Unit means the body is discarded, so only the status code carries the outcome.
     */
    @DELETE("support/tickets/{id}")
    Object deleteTicket(@Path("id") String id, Continuation<? super Response<Unit>> continuation);

    /**
     * The multipart body is sent as given, so the caller builds the parts and their content types.
     */
    @POST("support/tickets/{id}/media")
    Object uploadMedia(@Path("id") String id, @Body MultipartBody body, Continuation<? super Response<TicketEnvelopeDto>> continuation);

    @GET("support/unread")
    Object getUnread(Continuation<? super Response<UnreadDto>> continuation);

    /**
     * This is the only path outside support/, so SupportAuthInterceptor removes X-Support-Key from
     * this request.
     */
    @PUT("push/token")
    Object registerPushToken(@Body PushTokenRequest request, Continuation<? super Response<OkDto>> continuation);
}
