// SwitchCallback's kinds 0 to 8 and 10 to 12, which wait on classes still left out (share targets, always-on,
// connect, home search, leaderboard, support conversation and outbox).
// This file is on left-out.txt; each kind goes back into SwitchCallback.invoke's when (kind),
// before its else branch, when its classes come in.

import android.app.Activity
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.util.Log
import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.viewModelScope
import app.alwayson.AlwaysOnDecider
import app.alwayson.AlwaysOnRule
import app.alwayson.AttachLoader
import app.alwayson.Connected
import app.alwayson.Exhausted
import app.alwayson.VpnState
import app.attachments.SupportAttachmentCache
import session.SessionManager2
import app.bridge.ServiceAdapter
import app.dispatch3.DispatchRunnable
import app.connect.BatchKey
import app.connect.ConnectTarget
import app.connect.ConnectTargets
import app.dispatch.TaskRunnable
import app.dispatch.TaskRunner
import app.entitlement.PlanTier
import app.home.ConnectHintController
import app.premium.PremiumStatusProvider
import app.providers.IndexedProvider
import app.resolvers.ContextResolver
import app.resolvers.StaticResolver
import app.serverlist.ServerListStore
import app.support5.SupportRepository
import app.support5.SupportRepository2
import app.thumbnails.YouTubeThumbnailResolver
import app.vpn.ConnectCancelled
import app.vpn.ConnectFailedState
import app.vpn.ConnectState
import vpn.VpnProtocols
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.home.SearchFragment
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationViewModel
import de.blinkt.openvpn.leaderboard.ui.CountryPickerDialogFragment
import de.blinkt.openvpn.leaderboard.ui.LeaderboardFragment
import de.blinkt.openvpn.ui.ConnectFailureUi
import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnEntryService
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.model.displayCity
import io.securevpn.android.R
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import leaderboard.ui.SortMode

    // cases of: override fun invoke(arg: Any?): Any?
            0 -> {
                val selfPkg = first as String
                val pm = second as PackageManager
                val resolveInfo = arg as ResolveInfo
                val activityInfo = resolveInfo.activityInfo
                // Entries with no activityInfo, or whose package equals the first value, produce
                // null instead of a ShareTarget.
                if (activityInfo == null || activityInfo.packageName == selfPkg) null
                else {
                    // An icon that fails to load or loads as null makes invoke itself return null,
                    // so this branch never builds a target without an icon.
                    val icon = runCatching { resolveInfo.loadIcon(pm) }.getOrNull() ?: return null
                    // The label falls back to the package name when loading throws, yields null or
                    // is blank, so a whitespace-only label shows as the package name.
                    val label = runCatching { resolveInfo.loadLabel(pm)?.toString() }.getOrNull()
                        ?.takeIf { it.isNotBlank() } ?: activityInfo.packageName
                    ShareTarget(label, icon, activityInfo.packageName, activityInfo.name)
                }
            }
            1 -> {
                val f = first as SupportConversationFragment
                val context = second as Context
                arg as CreationExtras
                // The view model gets the fragment's ticket id and screenshot URL, an attachment
                // cache built from the passed context, and a thumbnail resolver built from three
                // providers; the CreationExtras argument is only cast.
                SupportConversationViewModel(
                    SupportRepository.getInstance(),
                    f.ticketId,
                    SupportAttachmentCache.create(context),
                    YouTubeThumbnailResolver(
                        IndexedProvider(27),
                        ContextResolver(context, 21),
                        StaticResolver(7)
                    ),
                    f.screenshotUrl
                )
            }
            2 -> {
                (second as ConnectFailureUi).contactSupportFromToast(
                    first as String, arg as Activity
                )
            }
            3 -> {
                // The stored AttachLoader may be null; only the SPECIFIC mode reads it.
                val received = first as AttachLoader?
                val context = second as Context
                val rule = arg as AlwaysOnRule
                val wire = rule.protocol.wire
                when (rule.mode) {
                    AlwaysOnRule.Mode.FASTEST -> {
                        // A failed server-list load becomes an empty list, leaving
                        // pickConnectTarget to decide what an empty list yields.
                        val all = runCatching {
                            e4_2.m(ServerListStore.getInstance(context), wire)
                        }.getOrNull() as List<Server>?
                        ConnectTargets.pickConnectTarget(
                            wire,
                            all ?: emptyList(),
                            ConnectTargets.isPaidUser()
                        )
                    }
                    AlwaysOnRule.Mode.SPECIFIC -> {
                        // Without a stored entry no specific target can be built, so invoke
                        // returns null.
                        if (received == null) return null
                        val all = runCatching {
                            e4_2.u(ServerListStore.getInstance(context), wire)
                        }.getOrNull() as List<Server>? ?: emptyList()
                        val paid = ConnectTargets.isPaidUser()
                        val objectId = received.objectId
                        // A stored batch id reads "country-protocol-city-N"; the trailing part is dropped.
                        val key = received.batch?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }
                            ?.let { id ->
                                val dash = id.lastIndexOf('-')
                                (if (dash == -1) "" else id.substring(0, dash)).takeIf { it.isNotEmpty() }
                            }
                            ?.let { prefix ->
                                val country = prefix.substringBefore('-', "").takeIf { it.isNotEmpty() }
                                    ?: return@let null
                                // After the last dash is dropped, the prefix splits at its first
                                // two dashes: de-wg-berlin-3 gives country de, protocol wg and
                                // city berlin, and us-ovpn-new-york-2 keeps new-york whole as the
                                // city. An id with no dash, or any empty part, makes the whole
                                // invoke return null.
                                val rest = prefix.substringAfter('-', "")
                                val protocol = rest.substringBefore('-', "").takeIf { it.isNotEmpty() }
                                    ?: return@let null
                                val city = rest.substringAfter('-', "").takeIf { it.isNotEmpty() }
                                    ?: return@let null
                                BatchKey(country, protocol, city)
                            }
                            ?: return null
                        // The server is looked up by object id only; with no id, location details
                        // below fall back to the stored entry and the batch key.
                        val server = if (objectId != null) {
                            all.firstOrNull { it.objectId == objectId }
                        } else {
                            null
                        }
                        // The comparison ignores case because the key was lowercased during
                        // parsing.
                        if (!key.protocol.equals(wire, ignoreCase = true)) {
                            // The stored batch belongs to another protocol: take the same location's batch for this one.
                            val batchPrefix = key.country + "-" + wire.lowercase(Locale.ROOT) + "-" + key.city + "-"
                            // With key de-wg-berlin and wire OVPN, the prefix is de-ovpn-berlin-.
                            // The first server whose batch id starts with it, ignoring case, and
                            // that isServerUsable accepts for this wire and plan wins; if there is
                            // none, invoke returns null.
                            val candidate = all
                                .filter { it.batchId?.startsWith(batchPrefix, ignoreCase = true) == true }
                                .firstOrNull { ConnectTargets.isServerUsable(it, wire, paid) }
                                ?: return null
                            Log.i(
                                "ServerBatch",
                                "[VMP][ListVis][store] ServerBatch.batchIdFor(" + candidate.name +
                                    ") \u2192 " + candidate.batchId
                            )
                            val batchId = candidate.batchId ?: return null
                            // The target is built from the chosen server but carries its batch id,
                            // so the stored entry's own fields are not used on this path.
                            return ConnectTargets.fromServer(candidate).copy(batch = batchId)
                        }
                        // Country prefers the stored entry over the server, but city prefers the
                        // server's display city over the stored one; the parsed key is the last
                        // resort for both.
                        val country = received.country ?: server?.countryCode ?: key.country
                        val city = server?.displayCity() ?: received.city ?: key.city
                        // The server id is the stored object id when present, else the matched
                        // server's id as text, else null.
                        val serverId = objectId ?: server?.id?.toString()
                        ConnectTarget(
                            received.batch,
                            country,
                            city,
                            serverId,
                            received.objectId,
                            server?.latitude,
                            server?.longitude
                        )
                    }
                }
            }
            4 -> {
                val service = second as AlwaysOnEntryService
                val trigger = first as String
                val state = arg as VpnState
                val applicationContext = service.applicationContext
                val handler = AlwaysOnDecider.handler
                // The decider's handler may be null, in which case its task is skipped while the
                // analytics event and the service's own task still run.
                handler?.post(TaskRunnable(applicationContext, state, trigger, handler, 4))
                runCatching {
                    // The trigger is cut at its first '(' so boot(retry=2) is reported as boot,
                    // and result is the state's simple class name.
                    val group = mutableMapOf(
                        "trigger" to trigger.substringBefore('('),
                        "result" to state.javaClass.simpleName
                    )
                    // Connected adds the rung and both the requested and actual protocols, and
                    // Exhausted adds the tried count; any failure while logging is swallowed by
                    // runCatching.
                    if (state is Connected) {
                        group["rung"] = state.rung.toString()
                        group["protocol_requested"] = state.requested
                        group["protocol"] = state.actual
                    }
                    if (state is Exhausted) group["tried"] = state.tried.toString()
                    Analytics.logEvent("always_on_connect", group)
                }
                // This post runs whether or not the decider's handler existed, on the service's
                // main handler.
                service.mainHandler.post(TaskRunner(state, 24, service))
                Unit
            }
            6 -> {
                val ref = first as Ref.ObjectRef<ConnectState?>
                val listener = second as (ConnectState) -> Unit
                // A state already stored in ref wins. Otherwise cancellation maps to
                // ConnectCancelled, and any other outcome, including a null throwable, maps to
                // ConnectFailedState with the message or unknown.
                val throwable = arg as Throwable?
                val finalState = ref.element
                    ?: if (throwable is CancellationException) ConnectCancelled
                    else ConnectFailedState(throwable?.message ?: "unknown")
                // An exception from the listener is swallowed, so it does not escape this handler.
                runCatching { listener(finalState) }
                Unit
            }
            7 -> {
                val f = first as LeaderboardFragment
                val d = second as CountryPickerDialogFragment
                // A null or blank choice is stored as null, so picking an empty entry clears the
                // cursor.
                val selected = (arg as String?)?.takeIf { it.isNotBlank() }
                val vm = f.viewModel
                // Picking the current value again changes nothing in the view model; a new value
                // also forces RANK sorting and reloads from the first page.
                if (selected != vm.cursor) {
                    vm.cursor = selected
                    vm.errorLiveData.h(selected)
                    if (vm.currentSortOrder != SortMode.RANK) {
                        vm.currentSortOrder = SortMode.RANK
                        vm.sortOrderLiveData.h(SortMode.RANK)
                    }
                    // Loading is launched only after the cursor and sort order are set.
                    vm.viewModelScope.launch { vm.loadFirstPage() }
                }
                // d.e0 runs on every pick, changed or not.
                d.e0(false, false)
                Unit
            }
            8 -> {
                val connectHintController = first as ConnectHintController
                val f = second as HomeFragment
                val v = arg as View
                // Haptic feedback is skipped when the view disables it. A SecurityException is
                // noted in Crashlytics, and every other exception, including one from that
                // logging, is ignored so the tap still proceeds.
                if (v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (_: SecurityException) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        } catch (_: Throwable) {}
                    } catch (_: Exception) { /* noop */ }
                }
                connectHintController.tiltIcon()
                val currentEntitlement = PremiumStatusProvider.currentEntitlement()
                val isPaid = currentEntitlement == PlanTier.PAID

                // SessionManager2 is initialised with the application context only when the
                // fragment has no account observer, before currentProfile is read below.
                if (f.accountObserver == null) {
                    SessionManager2.init(f.Y().applicationContext)
                }

                // Paid is checked first. An unpaid user counts as anon only when the session
                // profile has no email and ServiceAdapter has no profile; otherwise the user
                // counts as free.
                val userClass = when {
                    isPaid -> "paid"
                    SessionManager2.currentProfile().email == null &&
                        ServiceAdapter.currentUserProfile() == null -> "anon"
                    else -> "free"
                }
                f.connectAnalytics().onConnectTapped(userClass, isPaid)
                Unit
            }
            10 -> {
                val btn = first as ImageButton
                val f = second as SearchFragment
                val loading = arg as Boolean?
                if (loading == true) {
                    // While loading is true, the button turns one full rotation over 700 ms and
                    // passes the fragment and button to a DispatchRunnable as its end action.
                    btn.animate()
                        .rotationBy(360f).setDuration(700)
                        .withEndAction(DispatchRunnable(f, 19, btn))
                        .start()
                } else {
                    // False or null cancels the animation and resets rotation to 0 so the icon
                    // rests upright.
                    btn.animate().cancel()
                    btn.rotation = 0f
                }
                Unit
            }
            11 -> {
                val cached = second as CountryGroup
                val targetConfigName = first as String
                val f = arg as HomeFragment
                // The argument order differs from the other kinds here: the config name is first,
                // the cached group second and the fragment is the argument.
                f.connectToGroup(cached, targetConfigName)
                Unit
            }
            12 -> {
                val repo = first as SupportRepository2
                val items = second as List<Nothing>
                val ticketId = arg as Int
                // Items are stored under the ticket id given as the argument.
                repo.uploads.insertAll(ticketId, items)
                Unit
            }
