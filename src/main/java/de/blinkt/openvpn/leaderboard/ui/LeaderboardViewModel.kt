/*
 * Holds the leaderboard screen's state as LiveData: the paged ranking rows, their total user
 * count, the user's own stats and the country list. loadLeaderboard clears the paging state and
 * fetches the first page, while loadMore fetches the next one at offset loadedCount. Both pass
 * each page through appendEntries, which drops duplicates, and then through showEntries, which
 * sorts and filters a snapshot in a coroutine. A generation counter discards a page whose load was
 * overtaken by a newer loadLeaderboard. search only runs showEntries again over the rows already
 * loaded.
 */
package de.blinkt.openvpn.leaderboard.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.ApiError2
import app.api.fetchCombinedLeaderboard
import app.api.fetchUserStats
import app.api.fetchCountries
import de.blinkt.openvpn.leaderboard.model.CountriesResponse
import leaderboard.ui.AvailableState
import app.api.SuccessResult
import de.blinkt.openvpn.leaderboard.model.CombinedResponse
import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry
import de.blinkt.openvpn.leaderboard.model.UserStatsResponse
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import leaderboard.ui.ContentState
import leaderboard.ui.DisplayListState
import leaderboard.ui.EmptyState
import leaderboard.ui.ErrorState
import leaderboard.ui.IdleState
import leaderboard.ui.LeaderboardViewState
import leaderboard.ui.LoadingState
import leaderboard.ui.SortMode
import leaderboard.ui.StatsEmptyState
import leaderboard.ui.StatsLoadingState
import leaderboard.ui.UnavailableState
import leaderboard.ui.processEntries

/**
 * Every request goes through this one repository; the default builds a new ApiClient for each view
 * model.
 */
class LeaderboardViewModel(
    private val repository: ApiClient = ApiClient() // directly holds repository
) : ViewModel() {


    /**
     * Set once per load: loadLeaderboard clears it, and appendEntries fills it only while it is
     * null.
     */
    private val _totalUsers = MutableLiveData<Long?>(null)
    val totalUsers: LiveData<Long?> = _totalUsers

    private val _state = MutableLiveData<LeaderboardViewState>(IdleState.INSTANCE)
    val state: LiveData<LeaderboardViewState> = _state

    /**
     * Country filter state: LoadingState while countries are fetched, AvailableState once a
     * non-empty list arrives.
     */
    private val _content = MutableLiveData<LeaderboardViewState?>(LoadingState.INSTANCE)
    val content: LiveData<LeaderboardViewState?> = _content

    /**
     * The user's own stats state, driven only by setLoading.
     */
    private val _loading = MutableLiveData<LeaderboardViewState?>(StatsLoadingState)
    val loading: LiveData<LeaderboardViewState?> = _loading

    /**
     * Holds the country code chosen in selectCountry, or null, rather than an error text.
     */
    private val _error = MutableLiveData<String?>(null)
    val error: LiveData<String?> = _error

    /**
     * showEntries reads currentSortOrder, not this LiveData.
     */
    private val _sortOrder = MutableLiveData(SortMode.RANK)
    val sortOrder: LiveData<SortMode> = _sortOrder
    /** The sort menu's choice (TaskDispatcher kind 11) is set here. */
    @JvmField val sortOrderLiveData: MutableLiveData<SortMode> = _sortOrder

    private val _selectedEntry = MutableLiveData<LeaderboardEntry?>(null)
    val selectedEntry: LiveData<LeaderboardEntry?> = _selectedEntry

    /**
     * Rows in the order received, with duplicates left out through seenIds.
     */
    private val entries = mutableListOf<LeaderboardEntry>()
    /**
     * Keys are the entry id, or "rank:<rank>" when the id is null.
     */
    private val seenIds = mutableSetOf<String>()
    /**
     * Counts every row received, duplicates included, and is used as the offset of the next page.
     */
    private var loadedCount = 0
    private var hasMore = true
    /**
     * The country code from selectCountry, sent with every page request.
     */
    private var cursor: String? = null
    private var searchQuery: String? = null
    /**
     * Guards loadMore against overlapping fetches, and keeps search from redrawing while a fetch
     * runs.
     */
    private var isLoading = false
    @JvmField var isRefreshing = false
    @JvmField var currentSortOrder: SortMode = SortMode.RANK
    /**
     * The latest display job, cancelled before a new one starts so that an older sort cannot
     * overwrite a newer result.
     */
    private var loadJob: Job? = null // For cancelling ongoing operations
    /**
     * Raised only by loadLeaderboard; loadMore reads it without raising it.
     */
    private var loadGeneration = 0

    /**
     * Passing false sets UnavailableState right away and starts no request; passing true fetches
     * the user's stats and maps the result to UnavailableState, ContentState or StatsEmptyState.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            _loading.value = StatsLoadingState

            viewModelScope.launch {
                when (val response = fetchUserStats(repository)) {
                    is ApiError2 -> {
                        _loading.value = UnavailableState.INSTANCE
                    }

                    is SuccessResult -> {
                        // A response whose stats is null maps to StatsEmptyState, and any other
                        // response maps to ContentState holding the whole response.
                        _loading.value = (response.value as UserStatsResponse).let { if (it.stats != null) ContentState(it) else StatsEmptyState }

                    }
                }
            }

        }
        else
            _loading.value = UnavailableState.INSTANCE
    }


    suspend fun loadLeaderboard() {

        isLoading = true
        // If selectCountry starts a second load while this one is fetching, the value becomes 2
        // and this call's result, tagged 1, is dropped at the check below.
        val generation = ++loadGeneration

        entries.clear()
        seenIds.clear()
        loadedCount = 0
        hasMore = true
        // Cleared so that the first page's count is taken again.
        _totalUsers.value = null
        _state.value = IdleState.INSTANCE

        val result = withContext(Dispatchers.IO) {
            fetchCombinedLeaderboard(repository, 0, cursor)
        }
        // A newer load now owns the state; isLoading is left for that load to set back to false.
        if (generation != loadGeneration) return
        when(result) {
            is SuccessResult -> {
                val response: CombinedResponse = result.value as CombinedResponse

                appendEntries(response.leaderboard, response.hasMore, response.totalUsers)
                showEntries(false)
            }
            is ApiError2 -> {
                // The rows stay empty and hasMore stays true, so loadMore can still fetch from
                // offset 0.
                _state.value = ErrorState(result.message)
            }
        }
        isLoading = false

    }

    /** The ranked players' countries for the country filter (the refresh's countries job); failed, it stays hidden. */
    suspend fun loadCountries() {
        _content.value = LoadingState.INSTANCE
        val result = withContext(Dispatchers.IO) { fetchCountries(repository) }
        if (result is SuccessResult) {
            // Entries with a blank or null code are dropped.
            val countries = (result.value as CountriesResponse).countries.orEmpty().filter { !it.code.isNullOrBlank() }
            if (countries.isNotEmpty()) _content.value = AvailableState(countries)
        }
    }

    /** The search box's text (blank: no search): the rows loaded are shown again through it. */
    fun search(text: String) {
        // Surrounding spaces are trimmed, and blank text becomes null, which showEntries treats as
        // no search.
        searchQuery = text.trim().takeIf { it.isNotEmpty() }
        // While a fetch runs, that fetch's own showEntries call picks up the new query.
        if (!isLoading) showEntries(false)
    }

    /** The country picker's choice (null: every country): shown as the filter, the ranks loaded again for it. */
    fun selectCountry(code: String?) {
        cursor = code
        _error.value = code
        viewModelScope.launch { loadLeaderboard() }
    }

    /**
     * The next page after the rows loaded so far (the rankings' retry button: after a failed load
     * it fetches the page that failed); nothing while a load runs or when no page is left.
     */
    suspend fun loadMore() {
        // Returns at once while any load runs or after a page reported that nothing is left.
        if (isLoading || !hasMore) return
        isLoading = true
        _state.value = IdleState.INSTANCE
        // A loadLeaderboard started during this fetch changes the generation, so this page,
        // fetched for the old list, is dropped.
        val generation = loadGeneration
        val result = withContext(Dispatchers.IO) {
            // With 100 rows received so far, the request starts at offset 100.
            fetchCombinedLeaderboard(repository, loadedCount, cursor)
        }
        if (generation != loadGeneration) return
        when (result) {
            is SuccessResult -> {
                val response = result.value as CombinedResponse
                appendEntries(response.leaderboard, response.hasMore, response.totalUsers)
                showEntries(true)
            }
            is ApiError2 -> _state.value = ErrorState(result.message)
        }
        isLoading = false
    }

    /**
     * Merges one page into entries and updates the paging fields; a null page counts as zero rows.
     */
    private fun appendEntries(
        newEntries: List<LeaderboardEntry>?,
        hasMore: Boolean?,
        totalUsers: Int?
    ) {
        val items = newEntries.orEmpty()
        items.forEach { entry ->
            val key = entry.id ?: "rank:${entry.rank}"
            // Add returns false for a key already seen, so a second entry with a null id and rank
            // 7 is skipped.
            if (seenIds.add(key)) {
                entries.add(entry)
            }
        }
        loadedCount += items.size
        // A missing flag is read as the last page.
        this.hasMore = hasMore ?: false
        if (_totalUsers.value == null && totalUsers != null) {
            _totalUsers.value = totalUsers.toLong()
        }
    }

    /**
     * Publishes EmptyState when no rows are loaded; otherwise it shows a sorted, filtered snapshot
     * in a new coroutine.
     */
    fun showEntries(append: Boolean) {
        if (entries.isEmpty()) {
            // An active search gets the "no players" text, and no search gets "no players yet".
            val emptyMessage = if (searchQuery != null) R.string.leaderboard_no_players
            else R.string.leaderboard_no_players_yet

            _state.value = EmptyState(emptyMessage)
            return
        }


        // Work on a snapshot so later loads don't change the list being displayed
        val snapshot = ArrayList(entries)
        val query = searchQuery
        // The query and sort order are read now, so later changes need a new call.
        val sortOrder = currentSortOrder
        loadJob?.cancel()

        loadJob = viewModelScope.launch {
            val mapped = processEntries(snapshot, sortOrder, query)

            _state.value = DisplayListState(
                entries = mapped,
                selectSelfEntry = false,
                totalUsers = _totalUsers.value
            )
        }


    }


}
