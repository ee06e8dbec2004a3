/*
 * Handles four taps on the terms and privacy screen, chosen by kind: accepting the terms, opening
 * the privacy customization sheet, opening a screen through the navigation helper, and viewing the
 * privacy policy in an external app. Each branch except the navigation one logs an analytics event
 * first.
 */
package de.blinkt.openvpn.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import app.shared.Analytics as AnalyticsLogger
import de.blinkt.openvpn.fragments.ThemeColorSliderSheet
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.showSafely
import io.securevpn.android.R
import runner.NavigationHelper

class TermsClickListener(private val activity: TermsAndPolicyActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val host = activity
        when (kind) {
            0 -> {
                // Log accepted event
                AnalyticsLogger.logEvent("terms_accepted", null)

                // Stores is_first_launch as false in page_state_prefs. apply writes it to disk
                // asynchronously.
                host.getSharedPreferences("page_state_prefs", Context.MODE_PRIVATE).edit().putBoolean("is_first_launch", false).apply()

                VmpToast.show(host, "Accepted", showToast = true)

                val intent = Intent(host, MainActivity::class.java).apply {
                    putExtra("ROUTE_NOW", true)
                }
                host.startActivity(intent)
                // Zero animations make the switch to the main screen instant, and finish drops
                // this screen from the back stack.
                host.overridePendingTransition(0, 0)
                host.finish()
            }

            1 -> {
                // 🔥 PRIVACY CUSTOMIZE CLICK EVENT
                AnalyticsLogger.logEvent("privacy_customize_clicked", null)

                val sheet = ThemeColorSliderSheet()
                sheet.showSafely(host.supportFragmentManager, "ThemeColorSliderSheet")
            }

            2 -> {
                NavigationHelper.open(host)
            }

            else -> {
                AnalyticsLogger.logEvent("privacy_policy_opened", emptyMap<String, Any>())
                try {
                    val url = host.getString(R.string.privacy_policy_url)
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    host.startActivity(intent)
                } catch (e: Exception) {
                    Log.e("TermsAndPolicyActivity", "Failed to open privacy policy: ${e.message}")
                    VmpToast.show(host, R.string.terms_privacy_policy_link, skipSave = true)
                }
            }
        }
    }
}
