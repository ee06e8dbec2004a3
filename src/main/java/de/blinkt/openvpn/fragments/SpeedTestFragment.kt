/*
 * Runs a network speed test and shows its results. onViewCreated binds the views, fills them from
 * the last stored result and the history, reads the DNS servers and VPN state, and fetches the
 * connection trace in the background. The start button launches SpeedTestEngine.start on the IO
 * dispatcher, and every view update switches to the main dispatcher through withContext; any
 * exception ends in onTestFailed. SpeedTestHistory persists results, and its prefs also hold the
 * non-VPN baseline and the last error. vpnActive is written by the first read, by onResume and by
 * the broadcast receiver, and it is read by the badge and when a result is saved.
 */
package de.blinkt.openvpn.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.AssortedHelpers
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.fragments.speedtest.SpeedGaugeView
import de.blinkt.openvpn.fragments.speedtest.SpeedHistoryChartView
import errors.ErrorMessages
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.shared.Analytics
import app.shared.ViewCache
import app.speedtest.CloudflareTrace
import app.speedtest.SpeedTestEngine
import app.speedtest.SpeedTestHistory
import app.speedtest.SpeedTestResult
import app.speedtest.Throughput
import app.support.AppUtils

/**
 * The view fields are lateinit, so any member that touches a view must run after onViewCreated has
 * bound them; only updateVpnBadge checks for this itself.
 */
class SpeedTestFragment : Fragment(R.layout.fragment_speed_test) {

    /**
     * Created in onViewCreated; engine measures against the host passed there, and store supplies
     * the last result, the history and the shared prefs.
     */
    private lateinit var engine: SpeedTestEngine
    private lateinit var store: SpeedTestHistory

    private lateinit var btnShare: ImageButton
    private lateinit var speedGauge: SpeedGaugeView
    private lateinit var tvLiveValue: TextView
    private lateinit var tvLiveUnit: TextView
    private lateinit var tvStatus: TextView
    private lateinit var progressIndicator: LinearProgressIndicator
    private lateinit var tilePing: View
    private lateinit var tileDownload: View
    private lateinit var tileUpload: View
    private lateinit var badgeStreaming: TextView
    private lateinit var badgeVpn: TextView
    private lateinit var tvIpLine: TextView
    private lateinit var tvIspLine: TextView
    private lateinit var tvColoLine: TextView
    private lateinit var tvDnsLine: TextView
    private lateinit var tvOverhead: TextView
    private lateinit var historyChart: SpeedHistoryChartView
    private lateinit var btnStart: MaterialButton
    private lateinit var tvServer: TextView

    /**
     * Holds the running test coroutine; it is cancelled when a new run starts and in
     * onDestroyView, because lifecycleScope belongs to the fragment and outlives its view.
     */
    private var job: Job? = null
    private var vpnActive = false

    /**
     * Set to the saved result's timestamp after each successful run and stays null until then.
     */
    private var lastRunAt: Long? = null
    private var lastTestId: String? = null

    /**
     * Takes a prepared view from ViewCache when it returns one, and inflates the same layout
     * otherwise.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ViewCache.takeView(R.layout.fragment_speed_test)
            ?: inflater.inflate(R.layout.fragment_speed_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        store = SpeedTestHistory(requireContext())
        engine = SpeedTestEngine(requireContext(), "speed.cloudflare.com")

        btnShare = view.findViewById(R.id.btnShare)
        speedGauge = view.findViewById(R.id.speedGauge)
        tvLiveValue = view.findViewById(R.id.tvLiveValue)
        tvLiveUnit = view.findViewById(R.id.tvLiveUnit)
        tvStatus = view.findViewById(R.id.tvStatus)
        progressIndicator = view.findViewById(R.id.progressIndicator)
        tilePing = view.findViewById(R.id.tilePing)
        tileDownload = view.findViewById(R.id.tileDownload)
        tileUpload = view.findViewById(R.id.tileUpload)
        badgeStreaming = view.findViewById(R.id.badgeStreaming)
        badgeVpn = view.findViewById(R.id.badgeVpn)
        tvIpLine = view.findViewById(R.id.tvIpLine)
        tvIspLine = view.findViewById(R.id.tvIspLine)
        tvColoLine = view.findViewById(R.id.tvColoLine)
        tvDnsLine = view.findViewById(R.id.tvDnsLine)
        tvOverhead = view.findViewById(R.id.tvOverhead)
        historyChart = view.findViewById(R.id.historyChart)
        btnStart = view.findViewById(R.id.btnStartTest)
        tvServer = view.findViewById(R.id.tvServer)

        // Bind tile labels/units
        bindTile(tilePing, getString(R.string.speed_test_ping), getString(R.string.speed_test_unit_ms))
        bindTile(tileDownload, getString(R.string.speed_test_download), getString(R.string.speed_test_unit_mbps))
        bindTile(tileUpload, getString(R.string.speed_test_upload), getString(R.string.speed_test_unit_mbps))

        // Populate cached values
        store.loadLast()?.let { last ->
            setTileValue(tilePing, "${last.pingMs}")
            setTileValue(tileDownload, "%.1f".format(last.downloadMbps))
            setTileValue(tileUpload, "%.1f".format(last.uploadMbps))
            badgeStreaming.text = "📺 " + last.streamingCapability
            updateLiveSpeed(last.downloadMbps, "%.1f".format(last.downloadMbps), getString(R.string.speed_test_unit_mbps))
            updateOverhead()
        }
        updateHistory()

        // DNS — read current active network servers
        val dnsServers = runCatching<List<String>> {
            val cm = engine.context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val net = cm.activeNetwork ?: return@runCatching emptyList()
            val linkProperties = cm.getLinkProperties(net) ?: return@runCatching emptyList()
            linkProperties.dnsServers.map { addr -> addr.hostAddress ?: "" }.filter { it.isNotEmpty() }
        }.getOrDefault(emptyList())
        tvDnsLine.text = getString(R.string.speed_test_dns_label) + ": " + (if (dnsServers.isEmpty()) "unknown" else dnsServers.joinToString(", "))

        // Disables the button and hides Share for the duration of a run; only the end of start or
        // onTestFailed enables it again.
        btnStart.setOnClickListener {
            // Cancels any earlier run so that two tests never write to the same tiles at once.
            job?.cancel()
            btnStart.isEnabled = false
            progressIndicator.visibility = View.VISIBLE
            btnShare.visibility = View.GONE
            elapsedMs = System.currentTimeMillis()
            job = lifecycleScope.launch(Dispatchers.IO) {
                try {
                    showStatus(getString(R.string.speed_test_status_pinging))
                    engine.start()
                } catch (e: Exception) {
                    // Exception also matches the CancellationException thrown when the job is
                    // cancelled, so a cancelled run also goes through onTestFailed.
                    onTestFailed(e)
                }
            }
        }
        btnShare.setOnClickListener {
            // Shares whatever text the download tile shows at that moment, for example "85.3"
            // after a run.
            val download = tileDownload.findViewById<TextView>(R.id.tileValue).text.toString()
            val text = getString(R.string.speed_test_share_default, download)
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            }
            startActivity(Intent.createChooser(intent, "Share speed test result"))
        }

        // VPN state (read here and again on each resume)
        try {
            val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val active = cm.activeNetwork
            val caps = if (active != null) cm.getNetworkCapabilities(active) else null
            // No active network or no capabilities counts as no VPN. Besides this read and the one
            // in onResume, vpnActive changes only through vpnStateReceiver.
            vpnActive = caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        } catch (_: Throwable) {}
        updateVpnBadge()

        // Load the connection details (IP / ISP / colocation) in the background.
        lifecycleScope.launch(Dispatchers.IO) {
            val trace = engine.fetchTrace()
            withContext(Dispatchers.Main) {
                updateCloudflarePanel(trace, true)
            }
        }

        Analytics.logScreenView("SpeedTest", "SpeedTestFragment")
    }

    private var elapsedMs: Long = 0

    /**
     * Registered only between onResume and onPause, so broadcasts sent while paused are missed;
     * onResume reads the state again to catch up.
     */
    private val vpnStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "de.blinkt.openvpn.vpnservice.VPN_CONNECTED" -> { vpnActive = true; updateVpnBadge() }
                "de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED" -> { vpnActive = false; updateVpnBadge() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter().apply {
            addAction("de.blinkt.openvpn.vpnservice.VPN_CONNECTED")
            addAction("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED")
        }
        // From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported, so it
        // is marked not exported; older versions take flag 0.
        requireContext().registerReceiver(
            vpnStateReceiver,
            filter,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                android.content.Context.RECEIVER_NOT_EXPORTED
            else 0
        )
        // Re-reads the active network because the VPN may have changed while the receiver was
        // unregistered.
        try {
            val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
            vpnActive = caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        } catch (_: Throwable) {}
        updateVpnBadge()
    }

    override fun onPause() {
        super.onPause()
        // Throwables are swallowed here, so an unregister call for a receiver that is not
        // registered has no effect.
        try { requireContext().unregisterReceiver(vpnStateReceiver) } catch (_: Throwable) {}
    }

    /**
     * With a null trace, only the server line changes and the IP, ISP and colo lines keep their
     * earlier text; setServerLine is false after a run, so the server line set on first load
     * stays.
     */
    private fun updateCloudflarePanel(trace: CloudflareTrace?, setServerLine: Boolean) {
        if (trace == null) {
            tvServer.text = getString(R.string.speed_test_powered_by)
            return
        }
        val warp = trace.warp
        val colo = trace.colo
        val loc = trace.loc
        tvIpLine.text = "${getString(R.string.speed_test_ip_label)}: ${trace.ip}" +
            if (loc.isNotEmpty()) " · $loc" else ""
        // Skips whichever part is null; for example, an organization "Example Net" with asn 64500
        // gives "Example Net · AS64500", and two nulls give "—".
        val ispText = listOf(
            trace.asOrganization,
            trace.asn?.let { "AS$it" }
        ).filterNotNull().joinToString(" · ").ifEmpty { "—" }
        tvIspLine.text = "${getString(R.string.speed_test_isp_label)}: $ispText"
        // An empty colo is shown as "?", and the WARP part appears only when the trace reports a
        // value.
        tvColoLine.text = "Cloudflare: ${colo.ifEmpty { "?" }}" +
            if (warp.isNotEmpty()) " · WARP: $warp" else ""
        if (setServerLine) {
            tvServer.text = "Cloudflare $colo · " + getString(R.string.speed_test_powered_by)
        }
    }

    /**
     * Called from the IO coroutine; it logs the failure, stores a diagnostic string, resets the UI
     * on the main thread and reports an analytics event.
     */
    private suspend fun onTestFailed(e: Exception) {
        Log.e("SpeedTestFragment", "speed test failed", e)
        // Keep the cause chain of the last failure for diagnostics
        runCatching {
            // Walks up to five causes; for example, an IOException caused by a
            // SocketTimeoutException becomes "IOException: msg <- SocketTimeoutException: msg".
            // The result is then cut to 500 characters.
            val chain = generateSequence<Throwable>(e) { it.cause }
                .take(5)
                .joinToString(" <- ") { "${it.javaClass.simpleName}: ${it.message}" }
            store.prefs.edit()
                .putString("last_error", chain.take(500))
                .putLong("last_error_at", System.currentTimeMillis())
                .apply()
        }
        val appContext = context?.applicationContext
        // When the fragment is detached, context is null and the generic message is used.
        val messageRes = if (appContext != null) ErrorMessages.resFor(appContext, e) else R.string.speed_test_error_generic
        // NonCancellable lets this reset run even when the failure is itself a cancellation, which
        // would otherwise make withContext throw before the button is enabled again.
        withContext(NonCancellable + Dispatchers.Main) {
            tvStatus.text = getString(messageRes)
            progressIndicator.visibility = View.GONE
            btnStart.isEnabled = true
        }
        Analytics.logEvent("speed_test_failed", mapOf("error" to ErrorMessages.codeFor(e)))
        // Crashlytics errors are swallowed, so logging can never turn a failed test into a crash.
        try {
            FirebaseCrashlytics.getInstance()
                .log("[VMP][SpeedTest] failed: " + e.javaClass.name + ": " + e.message)
        } catch (_: Throwable) {}
    }

    /**
     * The test run that the start button launches: 20 latency samples, then four download and four
     * upload streams of at most 10 s each against the engine's host; the result is kept in the
     * history and shown on the tiles, the gauge, the chart and the connection panel.
     */
    private suspend fun SpeedTestEngine.start() {
        // Fetches the trace again for this run, so the saved result and the panel reflect the
        // connection at test time.
        val trace = fetchTrace()
        // Each latency sample updates the ping tile live; the ping, jitter and loss values
        // destructured afterwards are the final values.
        val (pingMs, jitterMs, lossPct) = measureLatency(20) { sample ->
            withContext(Dispatchers.Main) { setTileValue(tilePing, "${sample.avgMs}") }
        }
        withContext(Dispatchers.Main) { setTileValue(tilePing, "$pingMs") }
        showStatus(getString(R.string.speed_test_download))
        // The download and upload phases both feed showThroughput, which drives the progress bar
        // and the live gauge.
        val downloadMbps = measureDownload(10_000L, 100_000_000L) { showThroughput(it) }
        withContext(Dispatchers.Main) { setTileValue(tileDownload, "%.1f".format(downloadMbps)) }
        showStatus(getString(R.string.speed_test_upload))
        val uploadMbps = measureUpload(10_000L, 50_000_000L) { showThroughput(it) }
        // viaVpn records vpnActive at the moment of saving, and updateOverhead later checks this
        // field.
        val result = SpeedTestResult(System.currentTimeMillis(), pingMs, jitterMs, lossPct, downloadMbps, uploadMbps,
            false, trace?.ip, trace?.asOrganization, trace?.colo, trace?.loc, vpnActive, null, null, "STANDARD",
            AppUtils.qualityLabel(downloadMbps))
        // Saved before the UI update below, because updateHistory and updateOverhead read the new
        // result back from the store.
        store.save(result)
        lastRunAt = result.timestampMs
        withContext(Dispatchers.Main) {
            setTileValue(tileUpload, "%.1f".format(uploadMbps))
            badgeStreaming.text = "📺 " + result.streamingCapability
            updateLiveSpeed(downloadMbps, "%.1f".format(downloadMbps), getString(R.string.speed_test_unit_mbps))
            updateHistory()
            updateOverhead()
            updateCloudflarePanel(trace, false)
            tvStatus.text = getString(R.string.speed_test_status_done)
            progressIndicator.visibility = View.GONE
            btnStart.isEnabled = true
            btnShare.visibility = View.VISIBLE
        }
    }

    private suspend fun showThroughput(sample: Throughput) {
        withContext(Dispatchers.Main) {
            // The percent comes from the sample, so the bar restarts with each phase's own
            // progress.
            progressIndicator.setProgressCompat(sample.percent, true)
            updateLiveSpeed(sample.mbpsLive, "%.1f".format(sample.mbpsLive), getString(R.string.speed_test_unit_mbps))
        }
    }

    private suspend fun showStatus(status: String) {
        withContext(Dispatchers.Main) {
            tvStatus.text = status
        }
    }

    /**
     * Fills one tile's label, unit and value views, and resets its value to a dash until a number
     * arrives.
     */
    private fun bindTile(tile: View, label: String, unit: String) {
        tile.findViewById<TextView>(R.id.tileLabel).text = label
        tile.findViewById<TextView>(R.id.tileUnit).text = unit
        tile.findViewById<TextView>(R.id.tileValue).text = "—"
    }

    private fun setTileValue(tile: View, value: String) {
        tile.findViewById<TextView>(R.id.tileValue).text = value
    }

    private fun updateHistory() {
        // The chart receives only the download Mbps of each entry, in the order loadHistory
        // returns them.
        val entries = store.loadHistory()
        historyChart.setData(entries.map { e -> e.downloadMbps })
    }

    private fun updateOverhead() {
        // The stored JSON baseline is kept only if it parses and its engineVersion is at least 2;
        // a missing key or a parse failure gives null.
        val baseline = run {
            val raw = store.prefs.getString("baseline_nonvpn", null) ?: return@run null
            runCatching {
                AssortedHelpers.i(org.json.JSONObject(raw))
            }.getOrNull()?.takeIf { it.engineVersion >= 2 }
        }
        val vpn = store.loadLast()
        // Needs a baseline, a last result measured through the VPN and a baseline above zero,
        // which keeps the division below from dividing by zero.
        if (baseline != null && vpn != null && vpn.viaVpn && baseline.downloadMbps > 0) {
            // For example, a baseline of 100 Mbps and a VPN download of 80 give -20.0, shown as
            // "-20.0% download · baseline 100.0 Mbps"; a positive value gets a "+" sign.
            val overheadPct = ((vpn.downloadMbps - baseline.downloadMbps) * 100.0 / baseline.downloadMbps)
            val sign = if (overheadPct >= 0) "+" else ""
            tvOverhead.text = "%s%.1f%% download · baseline %.1f Mbps".format(sign, overheadPct, baseline.downloadMbps)
        } else {
            tvOverhead.text = getString(R.string.speed_test_overhead_unknown)
        }
    }

    /**
     * The same text goes to the labels and the gauge; mbps may be null, and only the gauge
     * receives it.
     */
    private fun updateLiveSpeed(mbps: Double?, value: String, unit: String) {
        tvLiveValue.text = value
        tvLiveUnit.text = unit
        speedGauge.setSpeed(mbps, value, unit)
    }

    private fun updateVpnBadge() {
        // Returns early when the views are not yet bound, so the receiver or onResume can call
        // this safely at any point.
        if (!::badgeVpn.isInitialized) return
        val text = if (vpnActive) {
            "🔒 " + getString(R.string.speed_test_via_vpn)
        } else {
            "⚠ " + getString(R.string.speed_test_no_vpn)
        }
        badgeVpn.text = text
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a running test when the view goes away, since its coroutine lives in the
        // fragment's lifecycleScope.
        job?.cancel()
        job = null
    }
}
