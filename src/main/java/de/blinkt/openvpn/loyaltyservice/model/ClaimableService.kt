/*
 * One claimable service as Gson reads it, with snake_case keys mapped to camelCase fields and the
 * dates kept as raw strings.
 */
package de.blinkt.openvpn.loyaltyservice.model

import com.google.gson.annotations.SerializedName

data class ClaimableService(
    val id: Int,

    @SerializedName("package_id")
    val packageId: Int,

    @SerializedName("date_added")
    val dateAdded: String,

    @SerializedName("date_renews")
    val dateRenews: String
)
