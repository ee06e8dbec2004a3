/*
 * Runs a quick background speed test when a broadcast with the expected action arrives, then saves
 * the result to history. onReceive calls goAsync and launches runBackgroundSpeedTest on the IO
 * dispatcher, then finishes the pending result once that work ends. The test measures trace,
 * latency, download, upload and connectivity in that order, then builds one SpeedTestResult from
 * them.
 */
package de.blinkt.openvpn.fragments.speedtest.scheduling

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import app.speedtest.SpeedTestEngine
import app.speedtest.SpeedTestHistory
import app.speedtest.SpeedTestResult

import util.formatSpeed

class SpeedTestAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored and no work is started.
        if (intent.action == "de.blinkt.openvpn.speedtest.RUN_BACKGROUND_TEST") {
            val pendingResult = goAsync()
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                try {
                    runBackgroundSpeedTest(context)
                } finally {
                    // This sits in finally so the broadcast is finished even when the test throws.
                    pendingResult.finish()
                }
            }
        }
    }

    // Runs a quick latency/download/upload test and stores the result in the history.
    private suspend fun runBackgroundSpeedTest(context: Context) {
        val engine = SpeedTestEngine(context, "speed.cloudflare.com")
        val history = SpeedTestHistory(context)

        val trace = engine.fetchTrace()
        // The triple's first, second and third values become latency, jitter and packet loss
        // below, and the empty lambdas do nothing with what the engine passes them.
        val latency = engine.measureLatency(pings = 5) { }
        val dlMbps = engine.measureDownload(durationMs = 4000L, maxBytes = 10_000_000L) { }
        val ulMbps = engine.measureUpload(durationMs = 4000L, maxBytes = 5_000_000L) { }
        val connectivity = engine.checkConnectivity()

        // When fetchTrace returns null, ip, asn, colo and loc are all null.
        val result = SpeedTestResult(
            timestamp = System.currentTimeMillis(),
            latencyMs = latency.first,
            jitterMs = latency.second,
            packetLossPercent = latency.third,
            downloadMbps = dlMbps,
            uploadMbps = ulMbps,
            connectivityOk = connectivity,
            ip = trace?.ip,
            asn = trace?.asOrganization,
            colo = trace?.colo,
            loc = trace?.loc,
            isSaturation = false,
            totalDownloadedMB = null,
            totalUploadedMB = null,
            mode = "QUICK_BACKGROUND",
            downloadLabel = formatSpeed(dlMbps),
            samplesCount = 2
        )
        history.saveResult(result)
    }
}
