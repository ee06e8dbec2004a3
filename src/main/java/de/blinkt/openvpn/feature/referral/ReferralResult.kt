package de.blinkt.openvpn.feature.referral

/**
 * Result of a referral call: [Success] carries the value, [Error] a message.
 */
sealed class ReferralResult<out T> {
    data class Success<T>(val value: T) : ReferralResult<T>()
    data class Error(val message: String) : ReferralResult<Nothing>()

    /**
     * Success holding null and Error both give null here.
     */
    fun getOrNull(): T? = (this as? Success<T>)?.value
}
