package paywall;

import de.blinkt.openvpn.activities.paywall.model.CheckoutSessionDto;
import de.blinkt.openvpn.activities.paywall.model.CreateCheckoutSessionBody;
import de.blinkt.openvpn.activities.paywall.model.WebPlanProductDto;

import gi.f_2;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit service for the Stripe checkout endpoints. Each call suspends and returns the raw
 * Response, so callers can read error bodies themselves.
 */
public interface PaywallApi {
    @POST("stripe/create-checkout-session")
    Object createCheckoutSession(@Body CreateCheckoutSessionBody createCheckoutSessionBody, f_2<? super Response<CheckoutSessionDto>> continuation);

    @GET("stripe/products")
    Object fetchProducts(f_2<? super Response<List<WebPlanProductDto>>> continuation);
}
