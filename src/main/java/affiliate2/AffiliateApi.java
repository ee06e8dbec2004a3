/*
 * Declares a Retrofit suspending call that POSTs an attribution request and resumes its
 * continuation with the full HTTP response.
 */
package affiliate2;

import de.blinkt.openvpn.feature.affiliate.model.AttributeRequest;
import de.blinkt.openvpn.feature.affiliate.model.AttributeResponse;


import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AffiliateApi {
    @POST("affiliate/me/attribute")
    Object attribute(@Body AttributeRequest attributeRequest, kotlin.coroutines.Continuation<? super Response<AttributeResponse>> continuation);
}
