/*
 * Retrofit declarations for the two paywall HTTP calls: a POST that creates a checkout session
 * from a request body and a GET that lists web plan products. Each takes a Kotlin Continuation, so
 * callers use them as suspend functions and get back a Response whose status and error body they
 * must check themselves, for example through PaywallUtils.parseErrorMessage.
 */
package paywall;

import de.blinkt.openvpn.activities.paywall.model.CheckoutSessionDto;
import de.blinkt.openvpn.activities.paywall.model.CreateCheckoutSessionBody;
import de.blinkt.openvpn.activities.paywall.model.WebPlanProductDto;


import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import kotlin.coroutines.Continuation;

public interface PaywallApi {
    @POST("stripe/create-checkout-session")
    Object createCheckoutSession(@Body CreateCheckoutSessionBody createCheckoutSessionBody, Continuation<? super Response<CheckoutSessionDto>> continuation);

    @GET("stripe/products")
    Object fetchProducts(Continuation<? super Response<List<WebPlanProductDto>>> continuation);
}
