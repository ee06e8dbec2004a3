/*
 * Opens the support center inside MainActivity from in-app taps, reply pushes and launch intents
 * by turning each request into a destination value: NoSupport for the list alone, PrefilledSupport
 * for the composer, or TicketSupport for a conversation. When the caller is another activity,
 * openSupport relaunches MainActivity with the destination encoded as extras, and
 * handleSupportIntent decodes it again. Inside MainActivity, presentWhenReady checks readiness on
 * each attempt and retries on the main handler until it can add the list and optional step
 * fragments. Ticket destinations it cannot show are written to shared preferences. Weak maps keyed
 * by FragmentManager hold per-host state and mark which managers already have lifecycle callbacks.
 */
package app.startup;

import app.dispatch.SupportHelper;
import app.dispatch3.DispatchRunnable;
import app.push.ConversationKey;
import app.push.PushDefaults;
import app.push.SupportPushPayload;
import app.push.TicketIdValidator;
import supportroute.SupportRoute;
import app.shared.Analytics;
import app.singletons.SharedInstanceFactory;
import app.startup2.QueueAction;
import app.startup2.StartupManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import kotlin.collections.ArraysKt;


import coroutines.NotificationUpdater;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment;
import vpnstate.VpnStateHelper;
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
import de.blinkt.openvpn.ui.PopupGate;
import uf.PaywallHostCallback;

import util.AppLog;

import io.securevpn.android.R;




import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import androidx.fragment.app.FragmentLifecycleCallbacksDispatcher;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.builders.MapBuilder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;
import androidx.core.os.BundleKt;

/**
 * Single shared navigator for the Support center. Entry points only
 * build NotificationUpdater; openSupport() resolves the host and delegates to the
 * one presenter, so fragment construction lives in exactly one place.
 */
public final class SupportRouter {

    /**
     * Built on first use; presentWhenReady casts it to Handler and posts its delayed retries
     * through it.
     */
    public static final Lazy mainHandler = LazyKt.lazy(new SharedInstanceFactory(21));

    /**
     * The value is Boolean.TRUE once PaywallHostCallback is registered on that manager. Because
     * put returns null only the first time, registration happens once per manager, and entries
     * drop when a manager is no longer strongly reachable.
     */
    public static final WeakHashMap presentedManagers = new WeakHashMap<>();

    /**
     * Filled only by getHostState, which creates one SupportHostState per manager and registers it
     * as a back stack listener.
     */
    public static final WeakHashMap hostStates = new WeakHashMap<>();

    /**
     * Decides PRESENT, RETRY or GIVE_UP on each attempt. Presenting needs a live, ready host with
     * no paywall overlay; only the popup check is relaxed on the final attempt. For example, with
     * maxAttempts 8, attempts 0 through 6 retry while a popup is busy, and attempt 7 presents
     * anyway if the host is ready and no paywall is shown.
     */
    public static void presentWhenReady(WeakReference weakHost, NotificationUpdater destination, int attempt, int maxAttempts) {
        MainActivity host = (MainActivity) weakHost.get();
        // Stays null when the host is gone, and savePendingTicket then skips saving.
        Context appContext = host != null ? host.getApplicationContext() : null;
        boolean hostAlive = host != null && !host.isFinishing() && !host.isDestroyed();
        Lifecycle.State started = Lifecycle.State.STARTED;
        // Requires at least STARTED, a fragment manager whose state is not saved (a commit after
        // that would throw), and the connections container present in the layout.
        boolean hostReady = hostAlive && host.getLifecycle().getCurrentState().compareTo(started) >= 0
                && !host.getSupportFragmentManager().isStateSaved()
                && host.findViewById(R.id.layoutConnections) != null;
        boolean paywallShown = hostAlive && host.getSupportFragmentManager().findFragmentById(R.id.paywallOverlayHost) != null;
        boolean popupBusy = PopupGate.INSTANCE.busyWith() != null;
        // The last attempt is maxAttempts - 1, since attempts are counted from 0.
        boolean lastAttempt = attempt >= maxAttempts - 1;
        PresentDecision decision;

        // On the last attempt a busy popup no longer blocks presenting.
        if (hostReady && !paywallShown && !popupBusy) {
            decision = PresentDecision.PRESENT;
        } else if (!lastAttempt) {
            decision = PresentDecision.RETRY;
        } else if (hostReady && !paywallShown) {
            decision = PresentDecision.PRESENT;
        } else {
            // On the last attempt, a host that is not ready or a paywall still on screen ends the
            // sequence.
            decision = PresentDecision.GIVE_UP;
        }

        switch (decision) {
            case PRESENT: {
                FragmentManager fm = host.getSupportFragmentManager();
                SupportHostState hostState = getHostState(host);
                // The "SupportList" tag is the one given on the add below, so a second open reuses
                // the existing list.
                Fragment listFragment = fm.findFragmentByTag("SupportList");
                if (listFragment != null && listFragment.isAdded()) {
                    // Without the inclusive flag this pops only the entries above "Support", such
                    // as an earlier step, and leaves the list on top.
                    fm.popBackStack("Support", 0);
                } else {
                    // Recorded only while still null, so the first captured value survives later
                    // opens. It stays null when the activity or the bottom navigation view is
                    // missing, and a later open tries again.
                    if (hostState.bottomNavVisibility == null) {
                        Activity hostActivity = (FragmentActivity) hostState.activityRef.get();
                        View bottomNavigation;
                        Integer visibility;
                        if (hostActivity != null && (bottomNavigation = hostActivity.findViewById(R.id.bottomNavigation)) != null) {
                            visibility = bottomNavigation.getVisibility();
                        } else {
                            visibility = null;
                        }
                        hostState.bottomNavVisibility = visibility;
                    }
                    listFragment = new SupportListFragment();
                    listFragment.setArguments(BundleKt.bundleOf(new kotlin.Pair("source", "support_entry")));
                    FragmentTransaction listTransaction = fm.beginTransaction();
                    listTransaction.setReorderingAllowed(true);
                    // Hide whatever is currently shown in the connections container.
                    List fragments = fm.getFragments();
                    // Visible fragments in the connections container are collected first and then
                    // hidden in the same transaction that adds the list.
                    ArrayList shown = new ArrayList<>();
                    for (Object item : fragments) {
                        Fragment fragment = (Fragment) item;
                        if (fragment.isVisible() && fragment.getId() == R.id.layoutConnections) {
                            shown.add(item);
                        }
                    }
                    for (Object item : shown) {
                        listTransaction.hide((Fragment) item);
                    }
                    listTransaction.add(R.id.layoutConnections, listFragment, "SupportList");
                    // This back stack name is what the popBackStack call above targets on later
                    // opens.
                    listTransaction.addToBackStack("Support");
                    listTransaction.commit();
                }
                // Stays null for NoSupport, so only the list is shown.
                kotlin.Pair step = null;
                if (!destination.equals(NoSupport.INSTANCE)) {
                    if (destination instanceof PrefilledSupport) {
                        PrefilledSupport prefilled = (PrefilledSupport) destination;
                        SupportOrigin origin = prefilled.origin;
                        String prefill = prefilled.prefill;
                        String lastError = prefilled.lastError;
                        String serverId = prefilled.serverId;
                        String serverName = prefilled.serverName;
                        Fragment composer = new SupportComposerFragment();
                        // Origin travels by enum name, or as null. The other values are stored as
                        // given, already trimmed or normalized when they came from buildPrefill.
                        composer.setArguments(BundleKt.bundleOf(new kotlin.Pair("origin", origin != null ? origin.name() : null), new kotlin.Pair("prefill", prefill), new kotlin.Pair("last_error", lastError), new kotlin.Pair("server_id", serverId), new kotlin.Pair("server_name", serverName)));
                        step = new kotlin.Pair(composer, "SupportComposer");
                    } else {
                        // Any destination type other than the three known ones throws.
                        if (!(destination instanceof TicketSupport)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        String ticketId = ((TicketSupport) destination).ticketId;
                        boolean focusReply = ((TicketSupport) destination).focusReply;
                        Fragment conversation = new SupportConversationFragment();
                        kotlin.Pair[] arguments = new kotlin.Pair[2];
                        arguments[0] = new kotlin.Pair("conversation_id", ticketId);
                        arguments[1] = new kotlin.Pair("focus_reply", focusReply);
                        conversation.setArguments(BundleKt.bundleOf(arguments));
                        step = new kotlin.Pair(conversation, "SupportConversation");
                    }
                }
                if (step != null) {
                    Fragment stepFragment = (Fragment) step.getFirst();
                    String stepTag = (String) step.getSecond();
                    FragmentTransaction stepTransaction = fm.beginTransaction();
                    stepTransaction.setReorderingAllowed(true);
                    // The step always stacks on listFragment, whether it was just created or
                    // reused. "SupportStep" is the same back stack name replaceFragment uses.
                    // Only the prefilled composer gets the slide animations. Ticket conversations
                    // are added with the defaults.
                    if (destination instanceof PrefilledSupport) {
                        stepTransaction.setCustomAnimations(R.anim.slide_in_up, 0, 0, R.anim.slide_out_down);
                    }
                    // The list stays hidden behind the step and is capped at STARTED, so it is not
                    // resumed while the step is on top. Back pops the step entry first and reveals
                    // the list.
                    stepTransaction.hide(listFragment);
                    stepTransaction.setMaxLifecycle(listFragment, started);
                    stepTransaction.add(R.id.layoutConnections, stepFragment, stepTag);
                    stepTransaction.addToBackStack("SupportStep");
                    stepTransaction.commit();
                }
                return;
            }
            case RETRY:
                if (hostAlive) {
                    ((Handler) mainHandler.getValue()).postDelayed(new PresentRetry(weakHost, destination, attempt, maxAttempts), 250L);
                    return;
                } else {
                    // With the host finishing or gone, retrying is pointless, so a ticket
                    // destination is kept for a later launch.
                    savePendingTicket(appContext, destination);
                    return;
                }
            case GIVE_UP:
                // Only ticket destinations survive giving up; list and prefilled requests are
                // dropped.
                savePendingTicket(appContext, destination);
                return;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Builds the composer destination. The prefill text is a per-origin string, optionally
     * followed by a details line; origins without a string give null text. Example:
     * CONNECTION_FAILURE, serverName " Server 3 ", protocol " ikev2 ", and an error that
     * normalizes to null give details ["Server 3", "ikev2"]. The text is then the base string, a
     * newline, and the details label formatted with "Server 3 · ikev2".
     */
    public static PrefilledSupport buildPrefill(Activity host, SupportOrigin origin, String lastError, String serverId, String serverName, String protocol) {
        Integer resEntryId;
        // A null origin maps to -1. Mapped indexes 1 to 5 pick a prefill string, while -1 and 6 to
        // 9 get none; any other index throws.
        switch (origin == null ? -1 : SupportOriginMappings.$SwitchMap$de$blinkt$openvpn$feature$support$api$dto$SupportOrigin[origin.ordinal()]) {
            case -1:
            case 6:
            case 7:
            case 8:
            case 9:
                resEntryId = null;
                break;
            case 1:
                resEntryId = R.string.support_prefill_connection_failure;
                break;
            case 2:
                resEntryId = R.string.support_prefill_purchase_failure;
                break;
            case 3:
                resEntryId = R.string.support_prefill_restore_failure;
                break;
            case 4:
                resEntryId = R.string.support_prefill_login_failure;
                break;
            case 5:
                resEntryId = R.string.support_prefill_server_list_error;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        String text;
        if (resEntryId != null) {
            String base = host.getString(resEntryId.intValue());
            ArrayList details = new ArrayList<>(3);
            // Server name and protocol enter the details only for connection failures. Other
            // origins can only get the normalized error.
            if (origin == SupportOrigin.CONNECTION_FAILURE) {
                if (serverName != null) {
                    String trimmed = StringsKt.trim(serverName).toString();
                    if (trimmed != null) {
                        String nullIfEmpty = trimmed.length() > 0 ? trimmed : null;
                        if (nullIfEmpty != null) details.add(nullIfEmpty);
                    }
                }
                if (protocol != null) {
                    String trimmed = StringsKt.trim(protocol).toString();
                    if (trimmed != null) {
                        String nullIfEmpty = trimmed.length() > 0 ? trimmed : null;
                        if (nullIfEmpty != null) {
                            // Matching ignores surrounding spaces and case. Known variants get
                            // fixed display spellings, two of them sharing one name, and unknown
                            // ones keep their trimmed input in its original case.
                            String variant = StringsKt.trim(nullIfEmpty).toString().toLowerCase(Locale.ROOT);
                            String name;
                            switch (variant) {
                                case "openvpn":
                                    name = "OpenVPN";
                                    break;
                                case "xray":
                                case "vmpguard":
                                    name = "VMPGuard";
                                    break;
                                case "wireguard":
                                    name = "WireGuard";
                                    break;
                                default:
                                    name = StringsKt.trim(nullIfEmpty).toString();
                                    break;
                            }
                            details.add(name);
                        }
                    }
                }
            }
            // The order is server name, protocol, then error, joined with a middle dot between
            // spaces.
            String normalizedError = VpnStateHelper.normalizeError(lastError);
            if (normalizedError != null) details.add(normalizedError);
            String joined;
            if (!details.isEmpty()) joined = String.join(" · ", details);
            else joined = null;
            if (joined != null) {
                String detailsLabel = host.getString(R.string.support_prefill_details);
                // The joined details are the single format argument of the localized label.
                text = AppLog.concat(base, "\n", String.format(detailsLabel, Arrays.copyOf(new Object[]{joined}, 1)));
            } else {
                text = base;
            }
        } else text = null;
        // Normalized on its own for the stored field, independent of whether it reached the text.
        String normalizedError = VpnStateHelper.normalizeError(lastError);
        String trimmedServerId;
        String trimmedServerName;
        if (serverId != null) {
            String trimmed = StringsKt.trim(serverId).toString();
            // Blank or all-whitespace values become null, so they are not put into intents or
            // arguments later.
            trimmedServerId = (trimmed != null && trimmed.length() > 0) ? trimmed : null;
        } else {
            trimmedServerId = null;
        }
        if (serverName != null) {
            String trimmed = StringsKt.trim(serverName).toString();
            trimmedServerName = (trimmed != null && trimmed.length() > 0) ? trimmed : null;
        } else {
            trimmedServerName = null;
        }
        // The protocol is stored as passed, untrimmed, unlike the server fields.
        return new PrefilledSupport(origin, text, normalizedError, trimmedServerId, trimmedServerName, protocol);
    }

    /**
     * Logs a ui_tap event with the origin's wire value, or "unknown" when that is null, and then
     * opens the composer with up to 8 attempts. origin must be non-null here because getWire is
     * called on it.
     */
    public static void contactSupport(Activity host, SupportOrigin origin, String lastError, String serverId, String serverName, String protocol) {
        kotlin.Pair element = new kotlin.Pair("element", "contact_support");
        String wire = origin.getWire();
        String originWire = wire == null ? "unknown" : wire;
        Map event = MapsKt.mapOf(element, new kotlin.Pair("origin", originWire));
        try {
            Analytics.logEvent("ui_tap", event);
        } catch (Throwable e) {
            // An analytics failure is swallowed so it cannot stop support from opening.
            kotlin.ResultKt.createFailure(e);
        }
        AppLog.d("open: contact support (origin=", origin.getWire(), ")", "msg");
        openSupport(host, buildPrefill(host, origin, lastError, serverId, serverName, protocol), 8);
    }

    public static void contactSupportWithMask(Activity host, SupportOrigin origin, String lastError, int mask) {
        // Bit value 4 in mask drops lastError. For example, mask 5 gives 5 & 4 = 4 and drops it,
        // while mask 3 gives 0 and keeps it. Server fields and protocol are always null on this
        // path.
        contactSupport(host, origin, (mask & 4) != 0 ? null : lastError, null, null, null);
    }

    /**
     * Returns true when the intent asked for support, either as a reply push payload or through
     * the OPEN_SUPPORT extra, and the reply payload is checked first. Handled keys are removed
     * from the intent, so a later call with the same intent no longer matches. Both paths allow up
     * to 40 attempts.
     */
    public static boolean handleSupportIntent(MainActivity activity, Intent intent, boolean coldStart) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                SupportPushPayload reply = SupportHelper.parseReplyTarget(null, null, new BundleLookup(1, extras));
                if (reply != null) {
                    String ticketId = reply.ticketId;
                    for (String key : (List<String>) SupportPushPayload.payloadKeys) {
                        intent.removeExtra(key);
                    }
                    kotlin.Pair action = new kotlin.Pair("action", "support");
                    SupportRoute inbox = PushDefaults.fallback;
                    SupportRoute route;
                    // A ticket id selects that conversation; without one the route is the inbox
                    // fallback.
                    if (ticketId != null) {
                        route = new ConversationKey(ticketId);
                    } else {
                        route = inbox;
                    }
                    String url;
                    // The analytics url only distinguishes the inbox from a ticket; the ticket id
                    // itself is not logged.
                    if (route.equals(inbox)) {
                        url = "secvpn://support";
                    } else {
                        if (!(route instanceof ConversationKey)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        url = "secvpn://support/ticket";
                    }
                    kotlin.Pair urlPair = new kotlin.Pair("url", url);
                    String appState = coldStart ? "cold_start" : "warm_start";
                    Map event = MapsKt.mapOf(action, urlPair, new kotlin.Pair("app_state", appState));
                    try {
                        Analytics.logEvent("deeplink_notification_opened", event);
                    } catch (Throwable e) {
                        kotlin.ResultKt.createFailure(e);
                    }
                    // The class name alone is logged, not the ticket id.
                    AppLog.d("open: from reply push (", (ticketId != null ? new ConversationKey(ticketId) : inbox).getClass().getSimpleName(), ")", "msg");
                    // destinationOf turns the inbox into NoSupport and a conversation into
                    // TicketSupport without reply focus.
                    openSupport(activity, destinationOf(ticketId != null ? new ConversationKey(ticketId) : inbox), 40);
                    return true;
                }
            }
        }
        if (intent != null && intent.getBooleanExtra("OPEN_SUPPORT", false)) {
            // The ticket id is sanitized, while the origin must equal an enum constant name
            // exactly, including case; an unknown name leaves it null.
            String ticketId = TicketIdValidator.sanitize(intent.getStringExtra("SUPPORT_TICKET_ID"));
            String originName = intent.getStringExtra("SUPPORT_ORIGIN");
            SupportOrigin parsedOrigin = null;
            if (originName != null) {
                for (SupportOrigin candidate : SupportOrigin.values()) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(candidate.name(), originName)) {
                        parsedOrigin = candidate;
                        break;
                    }
                }
            }
            NotificationUpdater incoming;
            // A ticket wins over an origin, and an origin over the plain list. Reply focus is set
            // only when the extra equals the string "true", which is the form openSupport writes.
            if (ticketId != null) {
                incoming = new TicketSupport(ticketId, kotlin.jvm.internal.Intrinsics.areEqual(intent.getStringExtra("support_focus_reply"), "true"));
            } else if (parsedOrigin != null) {
                // Extras carry only raw fields, so the prefill text is rebuilt here from the
                // receiving activity's resources.
                incoming = buildPrefill(activity, parsedOrigin, intent.getStringExtra("support_last_error"), intent.getStringExtra("support_server_id"), intent.getStringExtra("support_server_name"), intent.getStringExtra("support_protocol"));
            } else {
                incoming = NoSupport.INSTANCE;
            }
            // All eight keys that openSupport may write are removed, whether present or not.
            for (String extra : (List<String>) ArraysKt.toList(
                    new String[] { "OPEN_SUPPORT", "SUPPORT_TICKET_ID", "SUPPORT_ORIGIN", "support_last_error", "support_server_id", "support_server_name", "support_protocol", "support_focus_reply" })) {
                intent.removeExtra(extra);
            }
            AppLog.d("open: from intent (", incoming.getClass().getSimpleName(), ")", "msg");
            openSupport(activity, incoming, 40);
            // Returns true whenever OPEN_SUPPORT is set, even if no ticket or origin came with it.
            return true;
        } else {
            return false;
        }
    }

    public static void routeIntent(MainActivity activity, Intent intent) {
        // Treated as a warm start, and the handled flag is discarded.
        handleSupportIntent(activity, intent, false);
    }

    /**
     * Keeps only ticket destinations, and only when a context exists and the id survives
     * sanitizing. The id and the save time in epoch milliseconds are stored in
     * "support_router_prefs"; apply writes in the background without reporting errors.
     */
    public static void savePendingTicket(Context appContext, NotificationUpdater destination) {
        if (appContext != null && destination instanceof TicketSupport) {
            String ticketId = ((TicketSupport) destination).ticketId;
            String sanitized = TicketIdValidator.sanitize(ticketId);
            if (sanitized != null) {
                appContext.getApplicationContext()
                    .getSharedPreferences("support_router_prefs", 0)
                    .edit()
                    .putString("pending_ticket_id", sanitized)
                    .putLong("pending_ticket_saved_at", System.currentTimeMillis())
                    .apply();
            }
        }
    }

    /**
     * Same storage as savePendingTicket, but read straight from intent extras without opening
     * anything. A reply push ticket is preferred. An inbox reply with no ticket id falls through
     * to the explicit extras.
     */
    public static void savePendingTicketFromIntent(MainActivity activity, Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                BundleLookup lookup = new BundleLookup(0, extras);
                String ticketId = null;
                SupportPushPayload reply = SupportHelper.parseReplyTarget(null, null, lookup);
                if (reply != null) {
                    String replyTicketId = reply.ticketId;
                    SupportRoute routeKey = replyTicketId != null ? new ConversationKey(replyTicketId) : PushDefaults.fallback;
                    ConversationKey conversation = routeKey instanceof ConversationKey ? (ConversationKey) routeKey : null;
                    if (conversation != null) ticketId = conversation.ticketId;
                    else ticketId = null;
                }
                // Fall back to an explicit "open support" intent carrying a ticket id.
                if (ticketId == null) {
                    String fromExtras = TicketIdValidator.sanitize(extras.getString("SUPPORT_TICKET_ID"));
                    // The extras ticket counts only when OPEN_SUPPORT is also true; otherwise
                    // nothing is saved.
                    ticketId = fromExtras != null && extras.getBoolean("OPEN_SUPPORT", false) ? fromExtras : null;
                    if (ticketId == null) return;
                }
                // The reply-path id reaches here without being sanitized in this method, so both
                // paths pass through sanitize before storage.
                String sanitized = TicketIdValidator.sanitize(ticketId);
                if (sanitized != null) {
                    activity.getApplicationContext()
                        .getSharedPreferences("support_router_prefs", 0)
                        .edit()
                        .putString("pending_ticket_id", sanitized)
                        .putLong("pending_ticket_saved_at", System.currentTimeMillis())
                        .apply();
                }
            }
        }
    }

    /**
     * One state per FragmentManager. On first use it holds a weak reference to the host and is
     * registered as a back stack listener, so repeated calls never add a second listener.
     */
    public static SupportHostState getHostState(MainActivity host) {
        FragmentManager fm = host.getSupportFragmentManager();
        WeakHashMap statesByFragmentManager = hostStates;
        Object state = statesByFragmentManager.get(fm);
        if (state == null) {
            SupportHostState created = new SupportHostState(new WeakReference<>(host));
            state = created;
            fm.addOnBackStackChangedListener(created);
            statesByFragmentManager.put(fm, state);
        }
        return (SupportHostState) state;
    }

    public static void setUpFromActivity(MainActivity activity, Bundle bundle, Intent intent) {
        // attach runs on every setup, including after recreation.
        getHostState(activity).attach();
        FragmentManager fm = activity.getSupportFragmentManager();
        if (presentedManagers.put(fm, Boolean.TRUE) == null) {
            WeakReference weakHost = new WeakReference<>(activity);
            PaywallHostCallback callbacks = new PaywallHostCallback(weakHost);
            // The false argument limits the callbacks to fragments directly in this manager, not
            // nested ones.
            fm.registerFragmentLifecycleCallbacks(callbacks, false);
        }
        // Three cases: a fresh launch before home has settled defers the open, a fresh launch
        // carrying a support request is handled now, and anything else, including a restored
        // activity, runs the setup coroutine. The first two cases do not start that coroutine
        // here.
        if (bundle == null && !StartupManager.homeSettled) {
            // Defer opening until startup has settled the home screen.
            Intent intentCopy = intent != null ? new Intent(intent) : null;
            WeakReference weakHost = new WeakReference<>(activity);
            DispatchRunnable openFromLaunch = new DispatchRunnable(weakHost, 23, intentCopy);
            StartupManager.runOnMainThread(new QueueAction("support-open-from-launch", openFromLaunch, 0));
        } else if (bundle == null && handleSupportIntent(activity, intent, true)) {
        } else {
            launchSupportSetup(activity);
        }
    }

    public static void launchSupportSetup(MainActivity activity) {
        Context appContext = activity.getApplicationContext();
        // Runs StartupHandler in the activity's lifecycle scope, which cancels it when the
        // activity is destroyed; the application context is passed alongside the activity.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupHandler(appContext, activity, null));
    }


    /**
     * Callers other than MainActivity relaunch it, encoding the destination as extras that
     * handleSupportIntent reads back. A MainActivity host starts presenting at attempt 0 with the
     * given limit.
     */
    public static void openSupport(Activity who, NotificationUpdater destination, int maxAttempts) {
        MainActivity host = null;
        if (who instanceof MainActivity) {
            host = (MainActivity) who;
        }

        if (host == null) {
            Intent intent = new Intent(who, MainActivity.class).addFlags(603979776).putExtra("OPEN_SUPPORT", true);
            MapBuilder params = new MapBuilder();
            // NoSupport needs no extras beyond OPEN_SUPPORT, and decodes back to NoSupport.
            if (destination.equals(NoSupport.INSTANCE)) {
            } else if (destination instanceof TicketSupport) {
                params.put("SUPPORT_TICKET_ID", ((TicketSupport) destination).ticketId);
                if (((TicketSupport) destination).focusReply) {
                    params.put("support_focus_reply", "true");
                }
            } else if (destination instanceof PrefilledSupport) {
                // Only the raw fields are sent, not the built text. The origin must be non-null
                // because name() is called on it.
                params.put("SUPPORT_ORIGIN", ((PrefilledSupport) destination).origin.name());
                params.put("support_last_error", ((PrefilledSupport) destination).lastError);
                params.put("support_server_id", ((PrefilledSupport) destination).serverId);
                params.put("support_server_name", ((PrefilledSupport) destination).serverName);
                params.put("support_protocol", ((PrefilledSupport) destination).protocol);
            } else {
                throw new NoWhenBranchMatchedException();
            }

            Iterator entries = params.build().entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Null fields are skipped, so the receiver sees them as absent.
                if (value != null) {
                    intent.putExtra(key, value);
                }
            }
            who.startActivity(intent);
            return;
        }
        int currentAttempt = 0;
        presentWhenReady(new WeakReference<>(host), destination, currentAttempt, maxAttempts);
    }

    /**
     * Stacks next over current in the same container under the same step back stack name that
     * presentWhenReady uses, capping current at STARTED. If current is not added or the state is
     * already saved, the request is dropped without any effect.
     */
    public static void replaceFragment(Fragment current, Fragment next) {
        if (current.isAdded()) {
            FragmentManager fm = current.getParentFragmentManager();
            if (!fm.isStateSaved()) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setReorderingAllowed(true);
                transaction.hide(current);
                transaction.setMaxLifecycle(current, Lifecycle.State.STARTED);
                // No tag is given, so a fragment added here cannot be found by tag later.
                transaction.add(current.getId(), next, null);
                transaction.addToBackStack("SupportStep");
                transaction.commit();
                return;
            }
        }
    }

    /**
     * The inbox fallback maps to NoSupport, and a conversation key maps to a TicketSupport without
     * reply focus; any other key throws.
     */
    public static NotificationUpdater destinationOf(SupportRoute key) {
        if (key.equals(PushDefaults.fallback)) {
            return NoSupport.INSTANCE;
        }
        if (!(key instanceof ConversationKey)) {
            throw new NoWhenBranchMatchedException();
        }
        return new TicketSupport(((ConversationKey) key).ticketId, false);
    }
}
