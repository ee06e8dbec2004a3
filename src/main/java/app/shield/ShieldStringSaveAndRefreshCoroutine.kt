/*
 * Passes the value to the store's blockDomain on the IO dispatcher, and refreshes the model only
 * after that call returns.
 */
package app.shield

import de.blinkt.openvpn.viewmodels.ShieldViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun shieldStringSaveAndRefreshCoroutine(model: ShieldViewModel, value: String) {
    withContext(Dispatchers.IO) { model.getCachedOrLoad().blockDomain(value) }
    model.refresh()
}
