package app.home

import android.content.Intent
import android.view.View

import de.blinkt.openvpn.activities.LoginV2Activity
import de.blinkt.openvpn.activities.SignupV2Activity
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.home.SearchFragment
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsActivity

import io.securevpn.android.R

import app.shared.Analytics

/**
 * One listener per action code; the code is fixed at construction and any value not listed,
 * including negatives, falls through to the pending-email branch.
 */
// Kinds 3-9 and 12-14 (the variant actions, disconnect, cancel, refresh, the country list's
// refresh and sort, the selected location) and the else branch (the pending e-mail) wait in HomeClickListenerPending.kt (left out).
class HomeClickListener(
    val fragment: HomeFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                Analytics.logEvent("search_opened", null)
                val supportFragmentManager = fragment.requireActivity().getSupportFragmentManager()
                val tx = supportFragmentManager.beginTransaction()
                tx.hide(fragment)
                tx.add(R.id.layoutConnections, SearchFragment(), "SearchFragment")
                tx.addToBackStack(null)
                tx.commit()
            }
            // Gated by cardClickEnabled; action 10 calls the same handler with no check.
            1 -> if (fragment.cardClickEnabled) fragment.handleCardClick()
            2 -> fragment.startActivity(Intent(fragment.requireContext(), AchievementsActivity::class.java))
            10 -> fragment.handleCardClick()
            11 -> {
                // The arrow at 180 degrees marks the expanded state; the actions row may be
                // absent, so it is updated null-safely.
                if (fragment.layoutCountriesContent.visibility == View.VISIBLE) {
                    fragment.layoutCountriesContent.visibility = View.GONE
                    fragment.imgCountriesArrow.rotation = 0f
                    fragment.layoutCountriesActions?.visibility = View.GONE
                } else {
                    fragment.layoutCountriesContent.visibility = View.VISIBLE
                    fragment.imgCountriesArrow.rotation = 180f
                    fragment.layoutCountriesActions?.visibility = View.VISIBLE
                }
            }
            // Actions 15 and 17 launch the same intent with the same auth_source.
            15 -> {
                fragment.startActivity(
                    Intent(fragment.requireActivity(), LoginV2Activity::class.java)
                        .putExtra("auth_source", "home_cta")
                )
            }
            16 -> {
                fragment.startActivity(
                    Intent(fragment.requireActivity(), SignupV2Activity::class.java)
                        .putExtra("auth_source", "home_cta")
                )
            }
            17 -> {
                fragment.startActivity(
                    Intent(fragment.requireActivity(), LoginV2Activity::class.java)
                        .putExtra("auth_source", "home_cta")
                )
            }
        }
    }
}
