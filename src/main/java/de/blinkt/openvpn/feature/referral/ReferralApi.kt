package de.blinkt.openvpn.feature.referral

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit interface for Referral / Share API endpoints.
 */
interface ReferralApi {

    /** POST points/share */
    @POST("points/share")
    suspend fun sharePoints(@Body req: SharePointsRequest): Response<SharePointsResponse>

    /**
     * GET referral/premium-status?deviceId=...
     * Queries the referral premium status of the device.
     */
    @GET("referral/premium-status")
    suspend fun premiumStatus(@Query("deviceId") deviceId: String? = null): Response<ReferralPremiumStatusResponse>

    /** POST referral/activate */
    @POST("referral/activate")
    suspend fun activate(@Body req: ReferralActivationRequest): Response<ReferralActivationResponse>
}
