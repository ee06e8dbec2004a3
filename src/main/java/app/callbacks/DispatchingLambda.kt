package app.callbacks

import android.content.Intent
import android.util.Log
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.activities.OtpVerifyV2Activity
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.auth2.ui.SignupFragment
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.vpnservice.model.Server
import java.util.Locale

/**
 * Single-argument callback that runs one of several small handlers, selected by [kind],
 * on the captured [target].
 */
class DispatchingLambda(
    val kind: Int,
    val target: Any?,
) : (Any?) -> Any? {

    /**
     * Most kinds return Unit. The map lookup, AllowedIPs replacement, server pick and ticket
     * update kinds, the split-tunnel kind and the fallback branch return a computed value instead.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {

        /**
         * Switches the tab only once the activity's views are set up.
         */
        KIND_MAIN_TAB_SWITCH -> {
            val activity = target as MainActivity
            val index = p1 as Int
            // Before the binding exists the switch is dropped, not deferred.
            if (activity.binding != null) {
                activity.handleServerTabSwitch(index)
            }
            Unit
        }

        KIND_OTP_VERIFY_BACK -> {
            (target as OtpVerifyV2Activity).confirmLeave()
            Unit
        }

        /**
         * After a successful signup, starts MainActivity on a fresh task and finishes the
         * auth flow.
         */
        KIND_SIGNUP_SUCCESS -> {
            val fragment = target as SignupFragment
            // If the fragment is no longer attached, nothing is launched and the auth flow stays
            // open.
            fragment.activity?.let { ctx ->
                ctx.startActivity(Intent(ctx, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                // This finishes every activity of the task affinity, so back cannot return to the
                // auth screens.
                ctx.finishAffinity()
            }
            Unit
        }

        KIND_MAP_LOOKUP -> {
            val map = target as Map<*, *>
            val str = p1 as String
            // The value must be a String or absent. A missing key returns null, and a non-string
            // value fails the cast.
            map[str] as String?
        }

        /**
         * Regex replacement: keeps the first captured group and appends the AllowedIPs line
         * with all addresses joined by commas.
         */
        KIND_ALLOWED_IPS_REPLACEMENT -> {
            val list = target as List<*>
            val match = p1 as MatchResult
            val prefix = match.groupValues[1]
            val str = list.joinToString(", ")
            "${prefix}AllowedIPs = $str"
        }

        /**
         * Connects to a single server by wrapping it in a country group named after its
         * country code, falling back to the upper-cased code itself.
         */
        KIND_CONNECT_SERVER -> {
            val s = target as Server
            val fragment = p1 as HomeFragment
            Log.i("HomeFragment", "🔍 Server Connect: Processing request for ${s.name} (objectId=${s.objectId})")
            s.objectId
            s.countryCode
            val countryCode = s.countryCode
            val countryName = try {
                // Example: "de" becomes "DE", whose display name in an English locale is
                // "Germany". An empty display name falls back to "DE".
                val fullCountryName = Locale("", countryCode!!.uppercase()).displayCountry
                if (fullCountryName.isNotEmpty()) fullCountryName else countryCode.uppercase()
            } catch (err: Exception) {
                countryCode!!.uppercase()
            }
            // The single server becomes a one-element group, so connecting goes through the same
            // country path.
            fragment.connectToCountry(CountryGroup(countryName, listOf(s)), "server_row")
            Unit
        }

        else -> {
            (target as FeedbackSheetFragment).getString(p1 as Int)
        }
    }

    companion object {
        /**
         * invoke matches kinds by these values. Any value not listed falls to the last branch,
         * which expects a FeedbackSheetFragment target and an Int string resource id.
         */
        private const val KIND_PROGRESS = 0

        private const val KIND_INT_EVENT = 1

        private const val KIND_ACCOUNT_RECOVERY_BACK = 2

        private const val KIND_AUTH_HOST_BACK = 3

        private const val KIND_MAIN_TAB_SWITCH = 4

        private const val KIND_OTP_VERIFY_BACK = 5

        private const val KIND_RESET_PASSWORD_BACK = 6

        private const val KIND_VALUE_PROP_BACK = 7

        private const val KIND_PHOTO_LOAD_RESULT = 8

        private const val KIND_VIDEO_LOADING_PROGRESS = 9

        private const val KIND_SHARE_TARGET_PICKED = 10

        private const val KIND_SPLIT_TUNNEL_RANGE = 11

        private const val KIND_LOGIN_SUCCESS = 12

        private const val KIND_SIGNUP_SUCCESS = 13

        private const val KIND_MAP_LOOKUP = 14

        private const val KIND_ALLOWED_IPS_REPLACEMENT = 15

        private const val KIND_PAYWALL_BACK = 16

        private const val KIND_INDEX_SELECTED = 17

        private const val KIND_PICK_SERVER = 18

        private const val KIND_CONNECT_SERVER = 19

        private const val KIND_APPLY_TICKET_UPDATE = 20

        private const val KIND_GEOLOCATION_RESULT = 21

        private const val KIND_LOGIN_FAILURE_SUPPORT = 22
    }
}
