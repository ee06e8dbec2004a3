/*
 * Runs one of several small callback bodies, chosen by the integer kind given at construction.
 * invoke casts the stored target and its single argument to the types that kind expects, then runs
 * that branch. Some branches change UI, navigation, preferences or connections and return Unit;
 * others return a value, such as a map lookup, a rebuilt summary row or a string. A target or
 * argument of the wrong type makes a cast throw ClassCastException, and a kind with no branch just
 * returns Unit.
 */
package app.media
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.tv.home.TvLocationRow
import de.blinkt.openvpn.tv.TvActivity
import de.blinkt.openvpn.tv.TvLocationsFragment
import vpn.state.ConnectionStatus2
import vpn.state.VpnConnectionState
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.activities.ValuePropFragment

import android.content.Intent
import app.serverlist2.ServerListObserver
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import app.support5.TicketDetail
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.activities.OtpVerifyV2Activity
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.auth2.model.AuthResponse
import de.blinkt.openvpn.auth2.ui.LoginFragment
import de.blinkt.openvpn.auth2.ui.SignupFragment
import de.blinkt.openvpn.databinding.SupportViewerPhotoPageBinding
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.support.api.dto.TicketSummaryDto
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.vpnservice.model.IpGeolocation
import de.blinkt.openvpn.vpnservice.model.Server
import io.securevpn.android.R
import java.util.Locale

class ActionHandler(
    val kind: Int,
    val target: Any?,
) : (Any?) -> Any? {


    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {

        when (kind) {
            0 -> {
                // The argument is clamped to 0..1, scaled by threshold and shifted by minProgress.
                // For example, with threshold 0.6, minProgress 0.1 and lastProgress 0.2, an input
                // of 0.5 gives 0.4, so 40 is reported. An input of 1.5 is clamped to 1.0, giving
                // 0.7 and 70.
                val reporter = target as ProgressReporter
                val value = p1 as Float
                // Progress never moves backwards
                val progress = maxOf(reporter.lastProgress, value.coerceIn(0.0f, 1.0f) * reporter.threshold + reporter.minProgress)
                reporter.lastProgress = progress
                reporter.report((progress * 100).toInt())
            }
            4 -> {
                val activity = target as MainActivity
                val photo = p1 as Int
                // The count is forwarded only once the activity's binding exists.
                if (activity.binding != null) {
                    activity.onCountChanged(photo)
                }
            }
            5 -> {
                // The cast only checks the argument type; the callback itself is not used.
                p1 as OnBackPressedCallback
                (target as OtpVerifyV2Activity).confirmLeave()
            }
            8 -> {
                val ticket = target as SupportViewerPhotoPageBinding
                val photo = p1 as Throwable?
                with(ticket) {
                    loading.isVisible = false
                    // A null error means the photo loaded, so only the spinner is hidden and the
                    // note is left as it was.
                    if (photo != null) {
                        note.isVisible = true
                        note.setText(
                            if (photo is CacheReadException)
                                R.string.support_conv_photo_deleted
                            else
                                R.string.support_conv_photo_load_failed
                        )
                    }
                }
            }
            12 -> {
                val ticket = target as LoginFragment
                val photo = p1 as AuthResponse
                ticket.navigateAfterLogin()
            }
            13 -> {
                val photo = target as SignupFragment
                val ticket = p1 as AuthResponse
                // If the fragment has no activity, nothing happens. Otherwise MainActivity is
                // started as a fresh task, and finishAffinity then closes the activities left
                // behind.
                photo.activity?.let { activity ->
                    activity.startActivity(
                        Intent(activity, MainActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                    activity.finishAffinity()
                }
            }
            14 -> {
                val photo = target as Map<String, String>
                val ticket = p1 as String
                // A missing key yields null.
                return photo[ticket]
            }
            15 -> {
                val ticket = target as List<*>
                val photo = p1 as MatchResult
                return photo.groupValues[1] + "AllowedIPs = " + ticket.joinToString(", ")
            }
            19 -> {
                val ticket = target as Server
                val photo = p1 as HomeFragment
                Log.i("HomeFragment", "🔍 Server Connect: Processing request for ${ticket.name} (objectId=${ticket.objectId})")

                ticket.objectId
                ticket.countryCode
                // The group label is the country's display name in the default locale for the
                // uppercased code. If that name is empty or the lookup throws, the uppercased code
                // itself is used. The group then holds just this one server.
                val service = ticket.countryCode
                val event = try {
                    val flags = service.uppercase(Locale.ROOT)
                    val comments = Locale("", flags).displayCountry
                    comments.takeIf { it.isNotEmpty() } ?: service.uppercase(Locale.ROOT)
                } catch (e: Exception) {
                    service.uppercase(Locale.ROOT)
                }
                photo.connectToCountryGroup(CountryGroup(event, listOf(ticket)), "server_row")
            }
            20 -> {
                val ticket = target as TicketDetail
                val row = p1 as TicketSummaryDto
                // unread and state always come from the detail. answerText comes from the detail
                // unless it is null, in which case the row's own text is kept.
                return row.copy(
                    unread = ticket.unread,
                    state = ticket.state,
                    answerText = ticket.answerText ?: row.answerText,
                )
            }
            22 -> {
                val photo = target as ServerListObserver
                val ticket = p1 as IpGeolocation?
                photo.invoke(ticket?.let { it.lat to it.lon })
            }
            23 -> {
                val photo = target as FeedbackSheetFragment
                val ticket = p1 as Int
                return photo.getString(ticket)
            }
            7 -> {
                p1 as OnBackPressedCallback
                // Passes "back" as the source of the call-to-action.
                val photo = "back"; (target as ValuePropFragment).onCtaClicked(photo)
            }
            24 -> {
                val photo = target as TvLocationsFragment
                val ticket = p1 as TvLocationRow
                // Outside a TvActivity the branch returns before saving anything.
                val detail = photo.activity as? TvActivity ?: return Unit
                val location = ticket.location
                val selected = photo.selectedLocation
                // True when the clicked row is the current selection; a null location counts as
                // matching only a null selection.
                val other = if (location == null) selected == null else location.matches(selected)
                val gamma = VpnConnectionState.state ==
                        ConnectionStatus2.CONNECTED
                detail.applicationContext.getSharedPreferences("tv_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .apply {
                        // A null location clears both saved keys instead of storing nulls.
                        if (location == null) {
                            remove("location_country"); remove("location_city")
                        } else {
                            putString("location_country", location.countryCode)
                            putString("location_city", location.city)
                        }
                    }
                    .apply()
                val fragmentManager = detail.supportFragmentManager
                // Popping the back stack after state has been saved makes FragmentManager throw
                // IllegalStateException, so the pop is skipped then.
                if (!fragmentManager.isStateSaved) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                // A reconnect is requested unless the same location was picked while already
                // connected.
                if (!other || !gamma)
                    detail.connectIfOnline(null)
            }
            9 -> {
                val photo = target as SupportVideoPlayerFragment
                val ticket = p1 as Int
                // Shows the loading text formatted with the argument. This does nothing if the
                // binding or its note is null.
                photo.binding?.note?.text = photo.getString(
                    R.string.support_conv_video_loading, ticket)
            }
        }
        return Unit
    }
    /**
     * Builds a kind 18 handler whose target is the country group; the fragment argument is not
     * stored.
     */
    constructor(target: CountryGroup?, arg: HomeVariantAFragment?) : this(18, target)
}
