package de.blinkt.openvpn.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import de.blinkt.openvpn.fragments.antivirus.AntivirusStore
import de.blinkt.openvpn.fragments.antivirus.BlockCategory
import app.shield.BlocklistFetcher
import de.blinkt.openvpn.fragments.antivirus.ScanIdleState
import de.blinkt.openvpn.fragments.antivirus.ScanResultState
import de.blinkt.openvpn.fragments.antivirus.ScanSuccess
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
    private var hostEntries: List<Any> = emptyList()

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

    private companion object {
        val blockedCategories = listOf(BlockCategory.MALWARE, BlockCategory.ADULT)
        val timestampFormat = SimpleDateFormat("MMM d HH:mm", Locale.US)
    }

    @Volatile
    private var cachedScanResult: AntivirusStore? = null

    @Volatile
    private var lastError: String? = null

    init {
        // Loads the stored count as soon as the view model is created.
        refresh()
    }

    /** Returns the cached scan result, loading it off the main thread on first use. */
    private suspend fun loadStore(): AntivirusStore =
        cachedScanResult ?: withContext(Dispatchers.IO) {
            AntivirusStore.load(getApplication<Application>()).also { cachedScanResult = it }
        }

    /** Rebuilds the summary state from the stored scan result. */
    fun refresh() {
        viewModelScope.launch {
            val store = loadStore()
            // Only classifiedCount changes; every other field keeps its current value.
            _uiState.value = _uiState.value.copy(
                classifiedCount = store.domainsScanned,
            )
        }
    }

    /** Fetches a hosts blocklist from [url] and records a user-facing error on failure. */
    suspend fun fetchBlocklist(url: String): ScanResultState {
        val result = withContext(Dispatchers.IO) {
            BlocklistFetcher.fetch(getApplication<Application>(), url)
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
}
