package de.blinkt.openvpn.family

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs an API call then refreshes status on the UI thread. */
class FamilyActivitySimpleAction(
    private val activity: FamilyActivity,
    private val call: suspend () -> FamilyResult<*>,
) {
    suspend fun run() {
        // Runs on the caller's dispatcher; only result handling moves to Main, since it touches
        // views.
        val result = call()
        withContext(Dispatchers.Main) {
            FamilyActivitySimpleActionResult(activity, result).run()
        }
    }
}
