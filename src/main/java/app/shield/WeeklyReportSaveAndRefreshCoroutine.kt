/*
 * Saves the weekly report flag to the store's preferences on the IO dispatcher, then refreshes the
 * model afterwards.
 */
package app.shield

import de.blinkt.openvpn.viewmodels.ShieldViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun weeklyReportSaveAndRefreshCoroutine(model: ShieldViewModel, enabled: Boolean) {
    withContext(Dispatchers.IO) { model.getCachedOrLoad().antivirusPrefs.edit().putBoolean("weekly_report", enabled).apply() }
    model.refresh()
}
