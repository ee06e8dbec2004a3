/*
 * Declares the backend's account calls for Retrofit. Each suspend method is one HTTP request whose
 * path is resolved against the client's base URL, with its JSON body and reply converted to the
 * named model types. Every method returns a Response, so a non-2xx status does not throw: callers
 * read isSuccessful, the code and the error body themselves. A network failure still throws from
 * the suspend call.
 */
package backend

import de.blinkt.openvpn.auth2.model.DeleteAccountRequest

import de.blinkt.openvpn.auth2.model.AccountHistoryItem
import de.blinkt.openvpn.auth2.model.AuthResponse
import de.blinkt.openvpn.auth2.model.ChangePasswordRequest
import de.blinkt.openvpn.auth2.model.CompleteRecoveryRequest
import de.blinkt.openvpn.auth2.model.ForgotPasswordRequest
import de.blinkt.openvpn.auth2.model.LoginRequest
import de.blinkt.openvpn.auth2.model.MessageResponse
import de.blinkt.openvpn.auth2.model.OtpSentResponse
import de.blinkt.openvpn.auth2.model.RecoveryResponse
import de.blinkt.openvpn.auth2.model.RefreshRequest
import de.blinkt.openvpn.auth2.model.RefreshResponse
import de.blinkt.openvpn.auth2.model.RequestRecoveryRequest
import de.blinkt.openvpn.auth2.model.ResendOtpRequest
import de.blinkt.openvpn.auth2.model.ResetPasswordRequest
import de.blinkt.openvpn.auth2.model.SignupRequest
import de.blinkt.openvpn.auth2.model.SubscriptionStatusDto
import de.blinkt.openvpn.auth2.model.SubscriptionStatusRequest
import de.blinkt.openvpn.auth2.model.UserDto
import de.blinkt.openvpn.auth2.model.VerifyOtpRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The account endpoints of the backend: sign-in, codes, passwords, recovery and history.
 * The client adds the bearer token where the session holds one.
 */
interface AuthApi {
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<AuthResponse>

    /**
     * Signup answers with OtpSentResponse, not a session. A session comes only from verifyOtp,
     * which returns AuthResponse as login does.
     */
    @POST("auth/signup")
    suspend fun signup(@Body request: SignupRequest): Response<OtpSentResponse>

    @POST("auth/verify-otp")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): Response<AuthResponse>

    @POST("auth/resend-otp")
    suspend fun resendOtp(@Body request: ResendOtpRequest): Response<OtpSentResponse>

    @POST("auth/refresh")
    suspend fun refresh(@Body request: RefreshRequest): Response<RefreshResponse>

    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequest): Response<MessageResponse>

    @POST("auth/reset-password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): Response<MessageResponse>

    /**
     * The reply is kept as a raw, nullable ResponseBody, so no reply model is parsed from it.
     */
    @POST("auth/change-password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): Response<ResponseBody?>

    /**
     * Takes no body or parameter, so which account is returned depends only on the token the
     * client attaches.
     */
    @GET("auth/me")
    suspend fun currentUser(): Response<UserDto>

    @POST("subscription/status")
    suspend fun subscriptionStatus(@Body request: SubscriptionStatusRequest): Response<SubscriptionStatusDto>

    /**
     * Recovery takes two calls: requestRecovery first, then completeRecovery, which returns an
     * AuthResponse as a sign-in does.
     */
    @POST("profile/request-recovery")
    suspend fun requestRecovery(@Body request: RequestRecoveryRequest): Response<RecoveryResponse>

    @POST("profile/complete-recovery")
    suspend fun completeRecovery(@Body request: CompleteRecoveryRequest): Response<AuthResponse>

    @POST("profile/delete")
    suspend fun deleteAccount(@Body request: DeleteAccountRequest): Response<MessageResponse>

    @GET("profile/history")
    suspend fun getHistory(): Response<List<AccountHistoryItem>>
}
