/*
 * Returns the cached store's manual blocklist as a set without duplicates.
 */
package app.shield

import de.blinkt.openvpn.viewmodels.ShieldViewModel

internal suspend fun shieldEntriesLoadCoroutine(model: ShieldViewModel): Set<String> =
    model.getCachedOrLoad().getManualBlocklist().toSet()
