// DispatchingLambda's kinds that wait on classes still left out of the build (this file is on
// left-out.txt), moved here unchanged: each goes back into invoke's `when`, before its `else`
// branch, and the constructor and imports into the class, when what they use comes in.

// Imports:
import android.app.Activity
import android.content.Context
import android.view.View
import app.core.AnalyticsLogger
import app.core.ShareSources
import app.core.ShareTarget
import app.country.CountryCodes
import app.data.ServerRepository
import app.events.IntEventRelay
import app.geo.GeoCallback
import app.navigation.BackNavigation
import app.selection.IndexSelector
import app.server.ServerBatches
import uf.SupportRouter
import app.support.errors.ErrorSanitizer
import app.support.tickets.TicketUpdate
import de.blinkt.openvpn.activities.AccountRecoveryV2Activity
import de.blinkt.openvpn.activities.AuthHostActivity
import de.blinkt.openvpn.activities.ResetPasswordV2Activity
import de.blinkt.openvpn.activities.ValuePropFragment
import de.blinkt.openvpn.activities.paywall.PaywallFragment
import de.blinkt.openvpn.auth2.ui.LoginFragment
import de.blinkt.openvpn.databinding.SupportViewerPhotoPageBinding
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import de.blinkt.openvpn.feature.support.api.dto.TicketSummaryDto
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment
import de.blinkt.openvpn.fragments.AppShareSheet
import de.blinkt.openvpn.fragments.SplitTunnelFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.model.IpGeolocation
import io.securevpn.android.R

// The constructor, after the primary one:
    /**
     * Only the group is captured as the target; the fragment argument is not stored.
     */
    constructor(group: CountryGroup?, fragment: HomeVariantAFragment) : this(KIND_PICK_SERVER, group)

// invoke's kinds:
        /**
         * Maps a 0..1 fraction into the state's range and reports it as a percentage;
         * progress never moves backwards.
         */
        KIND_PROGRESS -> {
            val state = target as ProgressState
            val fraction = p1 as Float
            // Clamping the fraction, then taking the max, keeps progress monotonic. Example: start
            // 0.2, span 0.5, fraction 0.4 gives 0.4, reported as 40. A later fraction of 0.1 gives
            // 0.25, so progress stays at 0.4.
            val progress = maxOf(state.progress, fraction.coerceIn(0f, 1f) * state.span + state.start)
            state.progress = progress
            // toInt truncates, so 0.999 is reported as 99, not 100.
            state.onProgress((progress * 100).toInt())
            Unit
        }

        KIND_INT_EVENT -> {
            val relay = target as IntEventRelay
            val value = p1 as Int
            relay.onEvent(value)
            Unit
        }

        KIND_ACCOUNT_RECOVERY_BACK -> {
            BackNavigation.navigateBack(target as AccountRecoveryV2Activity)
            Unit
        }

        KIND_AUTH_HOST_BACK -> {
            BackNavigation.navigateBack(target as AuthHostActivity)
            Unit
        }

        KIND_RESET_PASSWORD_BACK -> {
            BackNavigation.navigateBack(target as ResetPasswordV2Activity)
            Unit
        }

        KIND_VALUE_PROP_BACK -> {
            (target as ValuePropFragment).close("back")
            Unit
        }

        /**
         * Hides the loading indicator and, on error, shows a message that tells a deleted
         * photo apart from a failed load.
         */
        KIND_PHOTO_LOAD_RESULT -> {
            val b1 = target as SupportViewerPhotoPageBinding
            val throwable = p1 as Throwable?
            b1.loading.setVisibility(View.GONE)
            // A null throwable means the load succeeded, and only the loading indicator is hidden.
            if (throwable != null) {
                b1.error.setVisibility(View.VISIBLE)
                b1.error.setText(when (throwable) {
                    is ItemDeletedException -> R.string.support_conv_photo_deleted
                    else -> R.string.support_conv_photo_load_failed
                })
            }
            Unit
        }

        /**
         * Updates the "Loading… N%" caption while the video downloads.
         */
        KIND_VIDEO_LOADING_PROGRESS -> {
            val f = target as SupportVideoPlayerFragment
            val percentInt = p1 as Int
            val b2 = f.binding
            // Once the view is destroyed the binding is null and the update is skipped.
            if (b2 != null) {
                val view = b2.loadingText
                if (view != null) {
                    view.text = f.getString(R.string.support_conv_video_loading, percentInt)
                }
            }
            Unit
        }

        /**
         * Sends the share intent to the picked app; shows a toast when that fails and logs
         * the share source when it succeeds. The sheet is dismissed either way.
         */
        KIND_SHARE_TARGET_PICKED -> {
            val sheet = target as AppShareSheet
            val shareTarget = p1 as ShareTarget
            // The built share intent is copied and made explicit for the picked app's activity.
            val intent = Intent(sheet.buildShareIntent())
                .setClassName(shareTarget.packageName, shareTarget.activityName)
            // Any exception from startActivity, such as no activity matching the class, is caught
            // and turned into the toast.
            runCatching { sheet.startActivity(intent) }
                .onFailure {
                    val message = sheet.getString(R.string.app_share_no_apps)
                    VmpToast.show(sheet.requireContext(), message)
                }
                .onSuccess {
                    // Packages missing from the source table are logged as "other".
                    val source = ShareSources.byPackage[shareTarget.packageName]
                    AnalyticsLogger.log("share", sheet.shareParams(source ?: "other"))
                }
            // The sheet is dismissed whether the launch failed or not.
            sheet.dismiss()
            Unit
        }

        KIND_SPLIT_TUNNEL_RANGE -> {
            val fragment = target as SplitTunnelFragment
            val p = p1 as Pair<*, *>
            // Both ends may arrive as any Number. Fractions are truncated by toInt, and
            // applyRange's result is returned as is.
            fragment.applyRange((p.first as Number).toInt(), (p.second as Number).toInt())
        }

        KIND_LOGIN_SUCCESS -> {
            val loginFragment = target as LoginFragment
            loginFragment.onLoginSuccess()
            Unit
        }

        KIND_PAYWALL_BACK -> {
            (target as PaywallFragment).onBackRequested("back")
            Unit
        }

        KIND_INDEX_SELECTED -> {
            (target as IndexSelector).select(p1 as Int)
            Unit
        }

        /**
         * Picks a server to connect to. For a country group, its usable servers are tried
         * first, then servers that belong to a batch, then cached servers of the same
         * country; without a group the best cached server is chosen.
         */
        KIND_PICK_SERVER -> {
            val specificServer = target as CountryGroup?
            val context = p1 as Context
            if (specificServer != null) {
                val userCountry = CountryCodes.detect(context)
                // Protocol support for the detected user country is checked first. Only when no
                // server passes does any server with a non-blank batch id count.
                var candidates = specificServer.servers.filter { ServerBatches.supportsProtocolForUser(it, userCountry) }
                if (candidates.isEmpty()) {
                    candidates = specificServer.servers.filter { !it.batchId.isNullOrBlank() }
                }
                // The `return null` below is a non-local return out of the inline `run`, so invoke
                // itself yields null when no candidate and no cached server of the same country is
                // usable.
                val match = candidates.firstOrNull() ?: run {
                    val code = specificServer.servers.firstOrNull()?.countryCode
                        ?: run {
                            val name = specificServer.countryName
                            // This matches the group name against country display names in the
                            // default locale. If none matches, the first two characters of the
                            // name are used as the code.
                            Locale.getISOCountries().firstOrNull { Locale("", it).displayCountry.equals(name, ignoreCase = true) }
                                ?: name.take(2)
                        }
                    val cachedServers = ServerRepository.getInstance(context).cachedServers() ?: emptyList()
                    // Cached servers must pass the same protocol check and have a
                    // case-insensitively equal country code.
                    cachedServers.firstOrNull { ServerBatches.supportsProtocolForUser(it, userCountry) && it.countryCode.equals(code, ignoreCase = true) }
                        ?: return null
                }
                ServerBatches.toConnectTarget(match)
            } else {
                val text = CountryCodes.detect(context)
                val cachedServers = ServerRepository.getInstance(context).cachedServers()
                // A missing cache yields null rather than an empty pick.
                if (cachedServers != null) ServerBatches.pickBestServer(text, cachedServers, ServerBatches.isPremiumUser()) else null
            }
        }

        /**
         * Applies a ticket update to a summary row, keeping the old answer text when the
         * update has none.
         */
        KIND_APPLY_TICKET_UPDATE -> {
            val update = target as TicketUpdate
            val row = p1 as TicketSummaryDto
            row.copy(
                answerText = update.answerText ?: row.answerText,
                state = update.state,
                unreadCount = update.unreadCount,
            )
        }

        KIND_GEOLOCATION_RESULT -> {
            val callback = target as GeoCallback
            val ipGeolocation = p1 as IpGeolocation?
            callback.invoke(ipGeolocation?.let { it.lat to it.lon })
            Unit
        }

        /**
         * Opens support for a failed login with the sanitized error text.
         */
        KIND_LOGIN_FAILURE_SUPPORT -> {
            val errorText = target as CharSequence
            val activity = p1 as Activity
            // Only the sanitized form of the error text reaches the support screen.
            SupportRouter.open(activity, SupportOrigin.LOGIN_FAILURE, ErrorSanitizer.sanitize(errorText.toString()))
            Unit
        }

