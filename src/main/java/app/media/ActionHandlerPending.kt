/*
 * The members and kinds of app.media.ActionHandler (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ActionHandler when what it uses comes in.
 */
package app.media

import android.app.Activity
import app.attach.AttachmentPicker
import app.auth.AuthSession
import app.connect.ConnectTargets
import app.home.ShareController
import app.navigation.navigateBack
import app.serverrepo.ServerRepository
import app.shared.Analytics
import app.shared.ShareTarget
import app.shared.ShareTargets
import app.startup.SupportRouter
import app.support2.SupportDraft
import de.blinkt.openvpn.activities.AccountRecoveryV2Activity
import de.blinkt.openvpn.activities.AuthHostActivity
import de.blinkt.openvpn.activities.ResetPasswordV2Activity
import de.blinkt.openvpn.activities.paywall.PaywallFragment
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import de.blinkt.openvpn.fragments.AppShareSheet
import de.blinkt.openvpn.fragments.SplitTunnelFragment
import de.blinkt.openvpn.ui.VmpToast
import vpn.VpnProtocols

final class ActionHandlerPending {

    // cases of: override fun invoke(p1: Any?): Any?
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            1 -> {
                val picker = target as AttachmentPicker
                val value = p1 as Int
                picker.onResult(value)
            }
            2 -> {
                p1 as OnBackPressedCallback
                navigateBack(target as AccountRecoveryV2Activity)
            }
            3 -> {
                p1 as OnBackPressedCallback
                navigateBack(target as AuthHostActivity)
            }
            6 -> {
                p1 as OnBackPressedCallback
                navigateBack(target as ResetPasswordV2Activity)
            }
            10 -> {
                val photo = target as AppShareSheet
                val ticket = p1 as ShareTarget
                val detail = photo.buildShareIntent()
                // Copies the share intent and points it at the chosen component.
                val summary = Intent(detail).setClassName(ticket.packageName, ticket.className)
                val result = runCatching { photo.startActivity(summary) }
                // A failed start, such as no matching activity, shows a toast instead of crashing.
                if (result.exceptionOrNull() != null) {
                    val message = photo.getString(R.string.app_share_no_apps)
                    VmpToast.show(photo.requireContext(), message)
                }
                // Logs only launches that succeeded. Packages missing from ShareTargets log as
                // "other".
                if (result.isSuccess) {
                    Analytics.logEvent(
                        "share",
                        photo.buildQueryParams(
                            ShareTargets.targets[ticket.packageName] ?: "other"
                        ),
                    )
                }
                // Dismisses whether or not the launch worked.
                photo.dismiss()
            }
            11 -> {
                val photo = target as SplitTunnelFragment
                val (ticket, detail) = p1 as Pair<Int, Int>
                return photo.formatCount(ticket, detail)
            }
            16 -> {
                p1 as OnBackPressedCallback
                (target as PaywallFragment).emitDismiss("back")
            }
            17 -> {
                val ticket = target as ShareController
                val photo = p1 as Int?
                ticket.showRewardToast(photo)
            }
            18 -> {
                val ticket = target as CountryGroup?
                val photo = p1 as Context
                // Tries usable servers first, then servers with a non-blank batchId, then a usable
                // cached server from the same country. Returns null when all of these come up
                // empty.
                if (ticket != null) {
                    val protocol = VpnProtocols.getPreferredProtocol(photo)
                    val server = ticket.servers.filter {
                        ConnectTargets.isServerUsableForDefaultPlan(it, protocol)
                    }.ifEmpty {
                        ticket.servers.filter { it.batchId?.isBlank() == false }
                    }.firstOrNull()
                        ?: run {
                            // Fall back to any usable cached server in the group's country
                            val countryCode = ticket.servers.firstOrNull()?.countryCode
                                ?: Locale.getISOCountries().firstOrNull {
                                    Locale("", it).displayCountry.equals(
                                        ticket.countryName, ignoreCase = true)
                                }
                                ?: ticket.countryName.take(2)
                            // A null cache counts as empty.
                            val latest = ServerRepository.getInstance(photo).cachedServers()
                            (latest ?: emptyList()).firstOrNull {
                                ConnectTargets.isServerUsableForDefaultPlan(it, protocol) && it.countryCode.equals(
                                    countryCode, ignoreCase = true)
                            }
                        }
                        ?: return null
                    return ConnectTargets.toConnectTarget(server)
                } else {
                    // With no group, any cached server may be picked, weighted by paid status. The
                    // result is null when nothing is cached.
                    val protocol = VpnProtocols.getPreferredProtocol(photo)
                    val latest = ServerRepository.getInstance(photo).cachedServers()
                    return if (latest != null) {
                        ConnectTargets.pickConnectTarget(protocol, latest, ConnectTargets.isPaidUser())
                    } else {
                        null
                    }
                }
            }
            21 -> {
                val photo = target as CharSequence
                val ticket = p1 as Activity
                SupportRouter.openSupport(
                    ticket,
                    SupportOrigin.LOGIN_FAILURE,
                    SupportDraft.fromText(photo.toString()),
                )
            }
            else -> {
                // Covers every kind not listed above.
                val activity = target as TvActivity
                p1 as AuthResponse
                AuthSession.notifyLoggedIn()
                activity.refreshStateAndLocation()
            }
        }
    }

}
