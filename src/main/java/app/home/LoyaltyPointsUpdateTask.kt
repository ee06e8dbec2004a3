/*
 * Fetches the loyalty status on the IO dispatcher and, on success, writes a compact coin count
 * into the fragment's points label and records the refresh time. On an error it only logs a
 * warning, so the label keeps whatever text it already had. It runs as a suspend extension of
 * HomeFragment, so the caller supplies the coroutine scope and its lifetime.
 */
package app.home

import android.os.SystemClock
import android.util.Log
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyStatusResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loyalty.ApiResult
import loyalty.LoyaltyClient
import kotlin.math.roundToLong

internal suspend fun HomeFragment.loyaltyPointsUpdateTask() {
    val client = LoyaltyClient()
    val result = withContext(Dispatchers.IO) { client.fetchStatusCoroutine() }
    when (result) {
        is ApiResult.Success -> {
            // This is checked after the network call returns because the fragment may have been
            // detached or its label cleared in the meantime. In that case nothing is updated, not
            // even the timestamp.
            if (!isAdded || tvLoyaltyPoint == null) return
            // Mark "now" as the last successful loyalty-points refresh
            lastLoyaltyUpdateMs = SystemClock.elapsedRealtime()
            val status: LoyaltyStatusResponse = result.value
            // Prefer the display value; fall back to the raw accumulated balance.
            val total = (status.totalPoints ?: status.loyaltyPoints ?: 0).toLong()
            val label = tvLoyaltyPoint!!
            // Compact form: 999, 1.5K, 2M, 1.25B (up to three decimals, trailing zeros dropped)
            val abs = Math.abs(total)
            val formatted = if (abs < 1000L) {
                total.toString()
            } else {
                val (divisor, suffix) = when {
                    abs >= 1_000_000_000L -> 1E9 to "B"
                    abs >= 1_000_000L -> 1E6 to "M"
                    else -> 1000.0 to "K"
                }
                val sign = if (total < 0L) "-" else ""
                // The value is scaled to thousandths of the unit and then rounded. For 1050,
                // scaled is 1050, whole is 1 and fraction is 50, which pads to 050 and trims to
                // 05, giving 1.05K. For 1,499,999 with the M divisor, 1499.999 rounds to 1500,
                // giving 1.5M.
                val scaled = (abs * 1000.0 / divisor).roundToLong()
                val whole = scaled / 1000L
                val fraction = (scaled % 1000L).toInt()
                if (fraction == 0) {
                    sign + whole + suffix
                } else {
                    sign + whole + "." + fraction.toString().padStart(3, '0').trimEnd('0') + suffix
                }
            }
            label.text = "Coins: " + formatted
        }
        is ApiResult.Error -> {
            // Keep the last-known value.
            Log.w("HomeFragment", "v2 loyalty points load failed (keeping last value): ${result.message}")
        }
    }
}
