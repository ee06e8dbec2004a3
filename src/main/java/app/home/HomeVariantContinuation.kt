package app.home

import android.view.View
import android.widget.TextView
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import io.securevpn.android.R
import score.NotificationUpdater

/**
 * The variant-A home's feature refresher (its featureRefresher), run while the home has its view:
 * the stats card shows once the home has counted a connect ([connects], HomeActions kind 6), the
 * four feature cards are marked on or off as their settings stand, and the mode badge names the
 * plan ([paid], HomeActions kind 7). HomeVariantContinuation.java, under the same name, is another
 * version's continuation of connectWithPaywallCheck and stays out of the build.
 */
class HomeVariantContinuation(
    private val fragment: HomeVariantAFragment,
    private val connects: () -> Any?,
    private val paid: () -> Any?,
) {
    fun updateStats() {
        val card = fragment.view?.findViewById<View>(R.id.v2StatsCard) ?: return
        card.visibility = if ((connects() as? Int ?: 0) > 0) View.VISIBLE else View.GONE
    }

    /** Split tunnel, dark-web monitor and auto-connect as their screens save them; the score card at 50 and up, the score's green. */
    fun updateFeatures() {
        val root = fragment.view ?: return
        val context = root.context.applicationContext
        val states = listOf(
            R.id.v2FeatSplit to (context.getSharedPreferences("split_tunnel_prefs", 0).getString("mode", "OFF") != "OFF"),
            R.id.v2FeatIxrolix to context.getSharedPreferences("ixrolix_prefs", 0).getBoolean("switch_ixrolix_state", false),
            R.id.v2FeatAutoconnect to context.getSharedPreferences("auto_connect_prefs", 0).getBoolean("auto_connect_enabled", false),
            R.id.v2FeatScore to (NotificationUpdater.scoreOf(context) >= 50),
        )
        for ((id, on) in states) {
            val card = root.findViewById<View>(id) ?: continue
            card.isActivated = on
            card.contentDescription = if (id == R.id.v2FeatScore) {
                NotificationUpdater.buildScoreTitle(context)
            } else {
                fragment.getString(if (on) R.string.security_score_cd_status_enabled else R.string.security_score_cd_status_not_enabled)
            }
        }
    }

    fun updateBanner() {
        val badge = fragment.view?.findViewById<TextView>(R.id.v2ModeBadge) ?: return
        val premium = paid() == true
        badge.setText(if (premium) R.string.home_v2_badge_premium else R.string.home_v2_badge_free)
        badge.setBackgroundResource(if (premium) R.drawable.bg_home_badge_gold else R.drawable.bg_free_badge)
        badge.setTextColor(badge.context.getColor(if (premium) R.color.brand_gold else R.color.hint_gray))
        badge.visibility = View.VISIBLE
    }
}
