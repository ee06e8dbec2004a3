/*
 * Removes the stored history on the IO dispatcher, then refreshes the model once that removal is
 * done.
 */
package app.shield

import de.blinkt.openvpn.viewmodels.ShieldViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun shieldHistoryClearAndRefreshCoroutine(model: ShieldViewModel) {
    withContext(Dispatchers.IO) {
        model.getCachedOrLoad().antivirusPrefs.edit().remove("history").apply()
    }
    model.refresh()
}
