/*
 * Returns the stored allowlist as a set of its own, empty when none is stored.
 */
package app.shield

import de.blinkt.openvpn.viewmodels.ShieldViewModel

internal suspend fun shieldAllowlistLoadCoroutine(model: ShieldViewModel): Set<String> {
    val prefs = model.getCachedOrLoad().antivirusPrefs
    val empty = emptySet<String>()
    val stored = prefs.getStringSet("allowlist", empty)
    return (stored ?: empty).toSet()
}
