/*
 * Retrofit interface with two loyalty endpoints: a GET that reads loyalty status and a POST that
 * sends a ClaimRequest body to claim points.
 */
package app.loyalty;

import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimRequest;
import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimResponse;
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyStatusResponse;


import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoyaltyApi {

    /**
     * A Continuation parameter with an Object return is how a Kotlin suspend function looks from
     * Java, so callers invoke these from a coroutine.
     */
    @GET("points/loyalty/status")
    Object getLoyaltyStatus(kotlin.coroutines.Continuation<? super Response<LoyaltyStatusResponse>> continuation);

    @POST("points/loyalty/claim")
    Object claimLoyaltyPoints(@Body ClaimRequest claimRequest,
                              kotlin.coroutines.Continuation<? super Response<ClaimResponse>> continuation);
}
