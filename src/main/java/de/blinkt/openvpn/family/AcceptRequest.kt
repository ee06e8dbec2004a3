/*
 * Holds one token string that Gson writes and reads under the JSON key "token".
 */
package de.blinkt.openvpn.family

import com.google.gson.annotations.SerializedName

data class AcceptRequest(@SerializedName("token") val token: String)
