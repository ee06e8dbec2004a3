/*
 * Handles clicks on the DNS settings screen. Action 0 only closes it. Any other action builds a
 * DNS configuration from the selected mode, saves it to preferences, logs an analytics event and
 * closes with a toast. Custom mode validates both fields first and shows the reason inline without
 * saving.
 */
package de.blinkt.openvpn.activities

import android.content.SharedPreferences
import android.view.View
import app.shared.Analytics as AnalyticsLogger
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import app.dns.DnsConfig
import app.dns.InvalidDns as DnsInvalid
import app.dns.DnsMode
import app.dns.DnsPresets
import app.dns.DnsPrefs as DnsRepository
import app.dns.NoState
import validation.DnsValidator

class DnsSettingsClickListener(val activity: DnsSettingsActivity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (action == 0) {
            activity.finish()
            return
        }

        val chosenDns: DnsConfig
        val modeString = activity.mode
        when {
            modeString == "auto" -> {
                chosenDns = DnsConfig(DnsMode.AUTOMATIC, "auto", null, null)
            }
            modeString == "custom" -> {
                val primary: String? = activity.etPrimary.text?.toString()?.trim()
                val secondary: String? = activity.etSecondary.text?.toString()?.trim()
                val validateDns = DnsValidator.validate(primary, secondary)
                if (validateDns is DnsInvalid) {
                    activity.tvError.text = validateDns.reason
                    activity.tvError.visibility = View.VISIBLE
                    return
                }
                // Any validator result that is neither invalid nor NoState throws, so only a
                // passing validation reaches the save.
                if (validateDns != NoState.INSTANCE) {
                    throw NoWhenBranchMatchedException()
                }
                // The secondary is already trimmed, so an empty or all-space field is stored as
                // null and only the primary is used.
                chosenDns = DnsConfig(DnsMode.CUSTOM, "custom", primary, if (secondary?.length ?: 0 > 0) secondary else null)
            }
            else -> {
                // An unknown mode falls back to the "auto" preset. The !! throws if that preset is
                // missing as well.
                val preset = DnsPresets.findPreset(activity.mode) ?: DnsPresets.findPreset("auto")!!
                chosenDns = DnsConfig(DnsMode.CUSTOM, preset.id, preset.primary, preset.secondary)
            }
        }

        // Persist the chosen DNS settings.
        val repo = activity.repo
        val secondaryDns: String? = chosenDns.secondary
        val editor: SharedPreferences.Editor = repo.prefs.edit().putString("mode", chosenDns.mode.name)
            .putString("preset_id", chosenDns.presetId)
        val primaryDns: String? = chosenDns.primary
        // Blank values remove the key instead of storing an empty string, so an older address does
        // not linger.
        if (primaryDns != null && !primaryDns.isBlank()) {
            editor.putString("dns_primary", primaryDns.trim())
        } else {
            editor.remove("dns_primary")
        }
        if (secondaryDns != null && !secondaryDns.isBlank()) {
            editor.putString("dns_secondary", secondaryDns.trim())
        } else {
            editor.remove("dns_secondary")
        }
        editor.apply()

        // Analytics failures are swallowed so the save and the toast still happen.
        try {
            val paramPairs: Array<Pair<String, Any>> = arrayOf(Pair("mode", chosenDns.mode.name), Pair("preset", chosenDns.presetId))
            AnalyticsLogger.logEvent("dns_setting_changed", mapOf(*paramPairs))
        } catch (ignored: Throwable) {
        }

        val toastText: String
        val existingSnapshot: List<*>? = DnsRepository.cachedServers
        toastText = when {
            // The reconnect hint appears only while connected and when a cached server list exists
            // and differs from the new configuration's servers. If the cache is null or equal, a
            // connected user gets the plain message.
            DnsSettingsActivity.isVpnConnected() && existingSnapshot != null && !existingSnapshot.equals(chosenDns.resolveServers()) -> {
                "DNS saved — reconnect to apply the new DNS"
            }
            DnsSettingsActivity.isVpnConnected() -> {
                "DNS saved"
            }
            else -> {
                "DNS saved — applies on your next connection"
            }
        }
        VmpToast.show(activity, toastText, VmpToastType.SUCCESS)
        activity.finish()
    }
}
