/*
 * Runs a receiver's background speed test under a time limit, logs any exception, then finishes
 * the broadcast's pending result.
 */
package app.speedtest2

import android.content.BroadcastReceiver
import android.content.Context
import android.util.Log
import app.vpn.util.AppUtils
import de.blinkt.openvpn.fragments.speedtest.scheduling.SpeedTestAlarmReceiver

class SpeedTestAlarmTask(
    private val result: BroadcastReceiver.PendingResult,
    private val receiver: SpeedTestAlarmReceiver,
    private val context: Context
) {
    suspend fun run() {
        try {
            AppUtils.runWithTimeoutOrNull(90_000) {
                receiver.runBackgroundSpeedTest(context.applicationContext)
            }
        } catch (e: Exception) {
            Log.w("SpeedTestAlarm", "background test failed: ${e.message}")
        } finally {
            // Runs in finally so the async broadcast is finished on success, timeout or exception;
            // an unfinished PendingResult leaves the broadcast incomplete.
            result.finish()
        }
    }
}
