/*
 * Returns the model's cached AntivirusStore. On first use it builds one from the application and
 * caches it, so later calls share that instance.
 */
package app.shield

import android.app.Application

import de.blinkt.openvpn.fragments.antivirus.AntivirusStore

import de.blinkt.openvpn.viewmodels.ShieldViewModel

internal suspend fun shieldPreferencesLoadCoroutine(model: ShieldViewModel): AntivirusStore {
    val existing = model.cachedScanResult
    if (existing != null) return existing
    val store = AntivirusStore(model.getApplication<Application>())
    model.cachedScanResult = store
    return store
}
