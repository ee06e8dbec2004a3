package de.blinkt.openvpn.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import de.blinkt.openvpn.fragments.antivirus.AntivirusStore
import de.blinkt.openvpn.fragments.antivirus.BlockCategory
import app.shield.CategoryToggler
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

}
