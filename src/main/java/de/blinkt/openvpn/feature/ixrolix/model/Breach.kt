/*
 * Holds one breach record whose dates stay as plain strings and whose flags classify the breach.
 */
package de.blinkt.openvpn.feature.ixrolix.model

/**
 * Every property is non-null and has no default value.
 */
data class Breach(
    val Name: String,
    val Title: String,
    val Domain: String,
    val BreachDate: String,
    val AddedDate: String,
    val ModifiedDate: String,
    val PwnCount: Long,
    val Description: String,
    val DataClasses: List<String>,
    val IsVerified: Boolean,
    val IsFabricated: Boolean,
    val IsSensitive: Boolean,
    val IsRetired: Boolean,
    val IsSpamList: Boolean,
    val LogoPath: String,
    val isArchived: Boolean
)
