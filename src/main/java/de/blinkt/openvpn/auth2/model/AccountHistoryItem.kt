/*
 * Holds one account history record as read by Gson. The JSON key "_id" fills id, and every field
 * defaults to null, so keys absent from the JSON stay null.
 */
package de.blinkt.openvpn.auth2.model

import com.google.gson.annotations.SerializedName

data class AccountHistoryItem(
    @SerializedName("_id") val id: String? = null,
    val userId: String? = null,
    val email: String? = null,
    val role: String? = null,
    val isPremium: Boolean? = null,
    val status: String? = null,
    val deletedAt: String? = null,
    val deletionReason: String? = null,
    val actionType: String? = null,
    val createdAt: String? = null
)
