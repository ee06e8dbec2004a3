package de.blinkt.openvpn.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import de.blinkt.openvpn.fragments.antivirus.AntivirusStore
import de.blinkt.openvpn.fragments.antivirus.BlockCategory
import android.os.Bundle
import androidx.core.os.bundleOf
import app.shield.AllowlistRemoveAndRefresh
import app.shield.BlocklistFetcher
import app.shield.CategoryToggler
import app.shield.CustomListUpdateAndRefresh
import app.shield.shieldAllowlistLoadCoroutine
import app.shield.shieldEntriesLoadCoroutine
import app.shield.shieldHistoryClearAndRefreshCoroutine
import app.shield.shieldStringSaveAndRefreshCoroutine
import de.blinkt.openvpn.fragments.antivirus.ScanIdleState
import de.blinkt.openvpn.fragments.antivirus.ScanResultState
import de.blinkt.openvpn.fragments.antivirus.ScanSuccess
import app.shield.ShieldStatsRefresher
import app.shield.shieldPreferencesLoadCoroutine
import app.shield.weeklyReportSaveAndRefreshCoroutine
import de.blinkt.openvpn.fragments.antivirus.BlockEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shield.ShieldUiState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Summary state and blocklist fetching for the shield screen. The scan result is loaded once and
 * then reused.
 */
class ShieldViewModel(application: Application) : AndroidViewModel(application) {

    @Volatile
    internal var hostEntries: List<BlockEvent> = emptyList()

    private val _uiState: MutableStateFlow<ShieldUiState> = MutableStateFlow(
        ShieldUiState(
            false, 0, 0, 0,
            emptyList(),
            List(24) { 0.0 },
            emptyMap(),
            "", "", "",
            false, 0, 0, 0,
            true, true, false,
        )
    )

    val uiState: StateFlow<ShieldUiState> = _uiState.asStateFlow()

    internal val mutableState: MutableStateFlow<ShieldUiState> get() = _uiState

    companion object {
        @JvmField
        val blockedCategories = listOf(BlockCategory.MALWARE, BlockCategory.ADULT)
        val timestampFormat = SimpleDateFormat("MMM d HH:mm", Locale.US)
    }

    @Volatile
    internal var cachedScanResult: AntivirusStore? = null

    @Volatile
    internal var lastError: String? = null

    init {
        // Loads the stored count as soon as the view model is created.
        refresh()
    }

    /** Rebuilds the summary state from the stored scan result. */
    fun refresh() {
        viewModelScope.launch { ShieldStatsRefresher(this@ShieldViewModel)() }
    }

    /** The store, created once and then reused. */
    internal suspend fun getCachedOrLoad(): AntivirusStore = shieldPreferencesLoadCoroutine(this)

    /** Saves whether [category] is blocked, then reloads the state. */
    fun setCategoryEnabled(category: BlockCategory, enabled: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { CategoryToggler(this@ShieldViewModel, category, enabled)() }
            refresh()
        }
    }

    /** Saves the shield's master switch, then reloads the state. */
    fun setShieldEnabled(enabled: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { getCachedOrLoad().shieldPrefs.edit().putBoolean("switch_state", enabled).apply() }
            refresh()
        }
    }

    /** Saves whether a block shows a notification, then reloads the state. */
    fun setNotifyOnBlock(enabled: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { getCachedOrLoad().antivirusPrefs.edit().putBoolean("notify_on_block", enabled).apply() }
            refresh()
        }
    }

    fun setWeeklyReport(enabled: Boolean) {
        viewModelScope.launch { weeklyReportSaveAndRefreshCoroutine(this@ShieldViewModel, enabled) }
    }

    /** Fetches a hosts blocklist from [url] and records a user-facing error on failure. */
    suspend fun fetchBlocklist(url: String): ScanResultState {
        val result = withContext(Dispatchers.IO) {
            BlocklistFetcher(this@ShieldViewModel, url)() as ScanResultState
        }
        // DONE means the fetch finished but the content was not a hosts-format list, so nothing
        // was stored. Any other non-success result counts as a failed fetch.
        lastError = when (result) {
            is ScanSuccess -> null
            ScanIdleState.DONE -> "That URL isn't a hosts-format blocklist \u2014 nothing was saved"
            else -> "Fetch failed \u2014 check the URL and your connection"
        }
        // Rebuilds the count from the cached store. It runs in its own coroutine, so it may finish
        // after this method returns.
        refresh()
        return result
    }

    /**
     * The arguments of the list sheet for [mode] ("history", "allow" or "manual"): the blocks of
     * the last refresh as lines (domain, then category and time after \u0001), or the stored list.
     */
    fun loadListArgs(mode: String, show: (Bundle) -> Unit) {
        viewModelScope.launch {
            val args = if (mode == "history") {
                bundleOf("mode" to mode, "history_lines" to hostEntries.map {
                    "${it.domain}\u0001${it.category.displayName} \u00b7 ${timestampFormat.format(Date(it.timestampMs))}"
                }.toTypedArray())
            } else {
                val items = if (mode == "allow") shieldAllowlistLoadCoroutine(this@ShieldViewModel) else shieldEntriesLoadCoroutine(this@ShieldViewModel)
                bundleOf("mode" to mode, "items" to items.sorted().toTypedArray())
            }
            show(args)
        }
    }

    /** Applies what a list sheet reported: an added or deleted domain, or a cleared history. */
    fun applyListResult(result: Bundle) {
        val domain = result.getString("domain").orEmpty()
        viewModelScope.launch {
            when (result.getString("action")) {
                "clear_history" -> shieldHistoryClearAndRefreshCoroutine(this@ShieldViewModel)
                "add" -> shieldStringSaveAndRefreshCoroutine(this@ShieldViewModel, domain)
                "delete" -> if (result.getString("mode") == "allow") AllowlistRemoveAndRefresh(this@ShieldViewModel, domain)()
                    else CustomListUpdateAndRefresh(this@ShieldViewModel, domain)()
            }
        }
    }

    /** Saves the resolver that the picker chose (a DohProvider name), then reloads the state. */
    fun setDohProvider(name: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { getCachedOrLoad().antivirusPrefs.edit().putString("doh_provider", name).apply() }
            refresh()
        }
    }

}
