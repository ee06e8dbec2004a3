package de.blinkt.openvpn.feature.darkweb.data;

import de.blinkt.openvpn.feature.ixrolix.model.EmailLeaksResponse;
import de.blinkt.openvpn.feature.ixrolix.model.OtpRequest;
import de.blinkt.openvpn.feature.ixrolix.model.OtpResponse;
import de.blinkt.openvpn.feature.ixrolix.model.VerifyOtpRequest;
import de.blinkt.openvpn.feature.ixrolix.model.VerifyOtpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The dark-web monitoring API (IxroLixRepository): a one-time code for an e-mail address, whose
 * session token then reads the breaches that the address appears in; a code that went out by mail
 * is verified for that token (AddEmailBottomSheet).
 */
public interface DarkWebApiService {
    @POST("otp/request")
    Call<OtpResponse> requestOtp(@Body OtpRequest request);

    @POST("otp/verify")
    Call<VerifyOtpResponse> verifyOtp(@Body VerifyOtpRequest request);

    @GET("leaks/email")
    Call<EmailLeaksResponse> checkEmailLeaks(@Header("X-Session-Token") String sessionToken, @Query("admin_email") String adminEmail);
}
