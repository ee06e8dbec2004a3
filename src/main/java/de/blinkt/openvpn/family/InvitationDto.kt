/*
 * Describes one invitation as Gson maps it from JSON, keeping its status and all timestamps as raw
 * strings.
 */
package de.blinkt.openvpn.family

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with no default, so Kotlin callers must pass all nine arguments.
 */
data class InvitationDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("inviteeEmail")
    val inviteeEmail: String?,
    @SerializedName("inviteeUserId")
    val inviteeUserId: String?,
    @SerializedName("ownerEmail")
    val ownerEmail: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("expiresAt")
    val expiresAt: String?,
    @SerializedName("acceptedAt")
    val acceptedAt: String?,
    @SerializedName("rejectedAt")
    val rejectedAt: String?
)
