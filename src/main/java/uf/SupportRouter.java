/*
 * Routes requests to open the in-app support screens to MainActivity and shows them there once its
 * fragment host is usable. contactSupport, openFromIntent and handleLaunch turn taps, launch
 * intents and push extras into a SupportDestination. openSupport either restarts MainActivity with
 * that destination encoded as string extras, or calls presentWhenHostReady, which retries after
 * 250 ms until the host is ready and then places the support list and an optional composer or
 * conversation step. Ticket ids that cannot be shown are saved to the support_router_prefs
 * preferences, and per-manager state lives in weak maps.
 */
package uf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.a_2;
import androidx.fragment.app.b0_2;
import androidx.fragment.app.g0_2;
import androidx.fragment.app.t0_2;
import androidx.fragment.app.u0_2;
import androidx.fragment.app.w_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.s0_2;
import androidx.lifecycle.x_2;

import app.runner.RunBlocking;

import app.core.AnalyticsLogger;
import app.core.NoWhenBranchMatchedException;
import app.core.ServiceFactory;

import aj.BuildersKt;

import bi.LazyValue;
import bi.Pair;

import ci.ArraysKt;
import ci.CollectionsKt;
import ci.MapUtils;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.y3_2;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment;
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
import de.blinkt.openvpn.ui.PopupGate;

import di.ExtrasBuilder;
import di.ExtrasMap;

import fg.NoneRoute;
import fg.PushExtras;
import fg.TicketIdCodec;
import fg.TicketRoute;

import hc.LaunchRunnable;

import i5.SupportDestination;

import io.securevpn.android.R;

import k4.StringBuilders;

import qi.Intrinsics;

import app.util.BundleKt;

import ve.BackgroundExecutor;
import ve.BackgroundTask;

import wf.ErrorSanitizer;

import yi.StringUtils;
import yi.TicketIdHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SupportRouter {

    /**
     * Created on first use from ServiceFactory(20) and cast to Handler where retries are posted.
     */
    public static final LazyValue mainHandler;

    /**
     * Fragment managers that already carry a PaywallHostCallback; weak keys let a manager be
     * collected together with its activity.
     */
    public static final WeakHashMap registeredManagers;

    /**
     * One SupportState per fragment manager, filled by getOrCreateState; weak keys drop the state
     * once the manager is collected.
     */
    public static final WeakHashMap stateByManager;

    static {
        ServiceFactory handlerFactory = new ServiceFactory(20);
        mainHandler = new LazyValue(handlerFactory);
        registeredManagers = new WeakHashMap<>();
        stateByManager = new WeakHashMap<>();
    }

    /**
     * Decides whether MainActivity can take fragment work now, and then either presents the
     * destination, schedules another try, or gives up and saves any ticket id. attempt starts at 0
     * in openSupport; maxAttempts is 8 from contactSupport and 40 from the intent paths.
     */
    public static void presentWhenHostReady(WeakReference weakActivity, SupportDestination destination, int attempt, int maxAttempts) {
        MainActivity mainActivity = (MainActivity) weakActivity.get();
        Pair step = null;
        Context appContext;
        // appContext is kept even for a finishing activity so that a ticket can still be saved; it
        // is null only when the weak reference is already cleared, and persistPendingTicket then
        // writes nothing.
        if (mainActivity != null) {
            appContext = mainActivity.getApplicationContext();
        } else {
            appContext = null;
        }
        boolean alive = mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed();
        n_2 started = n_2.STARTED;
        boolean hostReady;
        if (alive) {
            Intrinsics.e(mainActivity);
            // Ready requires a lifecycle state of at least STARTED, a false N() on the fragment
            // manager and an existing layoutConnections view, because the list fragment is placed
            // into that container.
            hostReady = ((x_2) mainActivity.getLifecycle()).d.compareTo(started) >= 0
                    && !mainActivity.getSupportFragmentManager().N()
                    && mainActivity.findViewById(R.id.layoutConnections) != null;
        } else {
            hostReady = false;
        }
        boolean paywallMounted;
        if (alive) {
            Intrinsics.e(mainActivity);
            // A mounted paywall blocks presenting on every attempt, including the last;
            // PaywallHostCallback reruns the support setup when the paywall detaches.
            paywallMounted = mainActivity.getSupportFragmentManager().B(R.id.paywallOverlayHost) != null;
        } else {
            paywallMounted = false;
        }
        boolean popupBusy = PopupGate.INSTANCE.busyWith() != null;
        // With maxAttempts 40 this turns true at attempt 39; with maxAttempts 1 it is already true
        // at attempt 0, so no retry is ever scheduled.
        boolean lastAttempt = attempt >= maxAttempts - 1;
        // On the last attempt a busy popup no longer blocks presenting
        PresentDecision decision = hostReady && !paywallMounted && !popupBusy ? PresentDecision.PRESENT
                : !lastAttempt ? PresentDecision.RETRY
                : hostReady && !paywallMounted ? PresentDecision.PRESENT : PresentDecision.GIVE_UP;
        // Case 0 falls through to the presenting code below, case 1 retries or saves the ticket,
        // and case 2 saves the ticket and stops. Trace: a ready host with no paywall but a busy
        // popup gives PRESENT at attempt 39 of 40 and RETRY at attempt 5, while a mounted paywall
        // at attempt 39 gives GIVE_UP.
        switch (decision.ordinal()) {
            case 0:
                break;
            case 1:
                // Retries only while the activity is alive; a finishing or cleared activity gets
                // no further attempts, and any ticket id is saved instead.
                if (alive) {
                    ((Handler) mainHandler.getValue()).postDelayed(new RetryPresentRunnable(weakActivity, destination, attempt, maxAttempts), 250L);
                    return;
                }
                persistPendingTicket(appContext, destination);
                return;
            case 2:
                // Reached only after the final attempt still found the host not ready or the
                // paywall mounted.
                Intrinsics.h("msg", "open: host not ready after " + maxAttempts + " attempts; not presented");
                persistPendingTicket(appContext, destination);
                return;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Intrinsics.e(mainActivity);
        u0_2 supportFragmentManager = mainActivity.getSupportFragmentManager();
        Intrinsics.g("getSupportFragmentManager(...)", supportFragmentManager);
        SupportState state = getOrCreateState(mainActivity);
        // An existing fragment tagged SupportList that passes y() is reused by handing the manager
        // a t0_2 built with the name Support; otherwise a new list is placed.
        w_2 listFragment = supportFragmentManager.C("SupportList");
        if (listFragment != null && listFragment.y()) {
            supportFragmentManager.w(new t0_2(supportFragmentManager, "Support", -1, 0), false);
        } else {
            // Visibility is captured only while the stored value is null, so repeated openings
            // keep the value seen before the first one.
            if (state.bottomNavVisibility == null) {
                Activity host = (b0_2) state.activityRef.get();
                View bottomNavigation;
                Integer visibility;
                // When the activity or the bottomNavigation view is missing, null is stored and
                // the capture is tried again on the next opening.
                if (host != null && (bottomNavigation = host.findViewById(R.id.bottomNavigation)) != null) {
                    visibility = bottomNavigation.getVisibility();
                } else {
                    visibility = null;
                }
                state.bottomNavVisibility = visibility;
            }
            listFragment = new SupportListFragment();
            listFragment.b0(BundleKt.bundleOf(new Pair("source", "support_entry")));
            a_2 transaction = new a_2(supportFragmentManager);
            transaction.p = true;
            List fragments = supportFragmentManager.c.f();
            Intrinsics.g("getFragments(...)", fragments);
            // Collects the fragments in the layoutConnections container for which C() is true;
            // each one is passed to transaction.i before the list is placed there.
            ArrayList visibleFragments = new ArrayList<>();
            for (Object element : (Iterable) fragments) {
                w_2 fragment = (w_2) element;
                if (fragment.C() && fragment.U == R.id.layoutConnections) {
                    visibleFragments.add(element);
                }
            }
            int size = visibleFragments.size();
            int index = 0;
            while (index < size) {
                Object element = visibleFragments.get(index);
                index++;
                transaction.i((w_2) element);
            }
            // The tag SupportList is the one the lookup above searches for, so a later opening can
            // find this list.
            transaction.g(R.id.layoutConnections, listFragment, "SupportList", 1);
            transaction.c("Support");
            transaction.e(false);
        }
        // NoSupport stops after the list; PrefillSupport and TicketSupport each build one step
        // fragment with its tag, and any other destination type throws.
        if (!destination.equals(NoSupport.instance)) {
            if (destination instanceof PrefillSupport) {
                PrefillSupport prefillDestination = (PrefillSupport) destination;
                SupportOrigin origin = prefillDestination.origin;
                w_2 composerFragment = new SupportComposerFragment();
                String originName = origin != null ? origin.name() : null;
                composerFragment.b0(BundleKt.bundleOf(new Pair("origin", originName), new Pair("prefill", prefillDestination.prefill),
                        new Pair("last_error", prefillDestination.lastError), new Pair("server_id", prefillDestination.serverId),
                        new Pair("server_name", prefillDestination.serverName)));
                step = new Pair(composerFragment, "SupportComposer");
            } else {
                if (!(destination instanceof TicketSupport)) {
                    throw new NoWhenBranchMatchedException();
                }
                TicketSupport ticketDestination = (TicketSupport) destination;
                String ticketId = ticketDestination.ticketId;
                boolean focusReply = ticketDestination.focusReply;
                Intrinsics.h("ticketId", ticketId);
                w_2 conversationFragment = new SupportConversationFragment();
                Pair[] pairs = new Pair[2];
                pairs[0] = new Pair("ticket_id", ticketId);
                // focus_reply is stored here as a Boolean, while the string extra path in
                // openFromIntent accepts only the exact text "true".
                pairs[1] = new Pair("focus_reply", Boolean.valueOf(focusReply));
                conversationFragment.b0(BundleKt.bundleOf(pairs));
                step = new Pair(conversationFragment, "SupportConversation");
            }
        }
        if (step != null) {
            w_2 stepFragment = (w_2) step.first;
            String tag = (String) step.second;
            a_2 transaction = new a_2(supportFragmentManager);
            transaction.p = true;
            // Only prefill steps get the slide_in_up and slide_out_down animations; no animations
            // are set here for ticket conversations.
            if (destination instanceof PrefillSupport) {
                transaction.b = R.anim.slide_in_up;
                transaction.c = 0;
                transaction.d = 0;
                transaction.e = R.anim.slide_out_down;
            }
            // As in replaceSupportStep, the list is passed to transaction.i and to l with STARTED
            // before the step is placed in layoutConnections under the name SupportStep.
            transaction.i(listFragment);
            transaction.l(listFragment, started);
            transaction.g(R.id.layoutConnections, stepFragment, tag, 1);
            transaction.c("SupportStep");
            transaction.e(false);
        }
        Intrinsics.h("msg", "open: presented ".concat(destination.getClass().getSimpleName()));
    }

    /**
     * Builds the composer destination from a localized message for origins that map to one,
     * extended with a details line, plus the sanitized error and the server fields with empty
     * values turned to null. protocol is stored as passed and is not run through t0.
     */
    public static PrefillSupport buildPrefill(Activity activity, SupportOrigin origin, String lastError, String serverId, String serverName, String protocol) {
        Integer messageResId;
        // A null origin maps to -1. The values -1 and 6 to 9 produce no message, so contentText
        // ends up null; 1 to 5 pick a message resource, and any other value throws.
        switch (origin == null ? -1
                : SupportOriginSwitchMap.$SwitchMap$de$blinkt$openvpn$feature$support$api$dto$SupportOrigin[origin.ordinal()]) {
            case -1:
            case 6:
            case 7:
            case 8:
            case 9:
                messageResId = null;
                break;
            case 1:
                messageResId = R.string.support_prefill_connection_failure;
                break;
            case 2:
                messageResId = R.string.support_prefill_purchase_failure;
                break;
            case 3:
                messageResId = R.string.support_prefill_restore_failure;
                break;
            case 4:
                messageResId = R.string.support_prefill_login_failure;
                break;
            case 5:
                messageResId = R.string.support_prefill_server_list_error;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        String contentText;
        if (messageResId != null) {
            contentText = activity.getString(messageResId.intValue());
            Intrinsics.g("getString(...)", contentText);
            ArrayList details = new ArrayList<>(3);
            // Server name and protocol join the details only for CONNECTION_FAILURE; other origins
            // get at most the sanitized error.
            if (origin == SupportOrigin.CONNECTION_FAILURE) {
                if (serverName != null) {
                    String serverNameTrim = StringUtils.t0(serverName).toString();
                    if (serverNameTrim.length() > 0) {
                        details.add(serverNameTrim);
                    }
                }
                if (protocol != null) {
                    String protocolTrim = StringUtils.t0(protocol).toString();
                    if (protocolTrim.length() > 0) {
                        String normalized = StringUtils.t0(protocolTrim).toString().toLowerCase(Locale.ROOT);
                        Intrinsics.g("toLowerCase(...)", normalized);
                        String protocolLabel;
                        // Names are compared in lower case under Locale.ROOT, so "WIREGUARD" and
                        // "WireGuard" both become WireGuard. xray and vmpguard share the label
                        // VMPGuard, and unknown names keep their own text.
                        switch (normalized) {
                            case "openvpn":
                                protocolLabel = "OpenVPN";
                                break;
                            case "wireguard":
                                protocolLabel = "WireGuard";
                                break;
                            case "xray":
                                protocolLabel = "VMPGuard";
                                break;
                            case "vmpguard":
                                protocolLabel = "VMPGuard";
                                break;
                            default:
                                protocolLabel = StringUtils.t0(protocolTrim).toString();
                                break;
                        }
                        details.add(protocolLabel);
                    }
                }
            }
            String errorText = ErrorSanitizer.sanitize(lastError);
            if (errorText != null) {
                details.add(errorText);
            }
            String composed;
            // Example: server name "Frankfurt", protocol "xray" and no sanitized error give the
            // details "Frankfurt" and "VMPGuard" with " · " as the separator. The result is
            // formatted into support_prefill_details and added after a newline; empty details
            // leave the message unchanged.
            if (details.isEmpty()) {
                composed = null;
            } else {
                composed = CollectionsKt.h0(details, " · ", null, null, null, 62);
            }

            if (composed != null) {
                String append = activity.getString(R.string.support_prefill_details);
                Intrinsics.g("getString(...)", append);
                contentText = StringBuilders.j(contentText, "\n", String.format(append, Arrays.copyOf(new Object[]{composed}, 1)));
            }
        } else {
            contentText = null;
        }

        // The error is sanitized apart from the message branch, so it is kept even when the origin
        // has no message.
        String errorText2 = ErrorSanitizer.sanitize(lastError);
        String id2 = null;
        // Server id and name become null when they are absent or when their t0 form is empty.
        if (serverId != null) {
            String id = StringUtils.t0(serverId).toString();
            if (id.length() > 0) {
                id2 = id;
            }
        }

        String name2 = null;
        if (serverName != null) {
            String name = StringUtils.t0(serverName).toString();
            if (name.length() > 0) {
                name2 = name;
            }
        }

        return new PrefillSupport(origin, contentText, errorText2, id2, name2, protocol);
    }

    /**
     * Records a ui_tap event for contact_support, then opens support with a prefill built from the
     * arguments and 8 presentation attempts. A throwable from AnalyticsLogger is caught so that it
     * cannot stop support from opening, and an origin with a null wire value is reported as
     * unknown.
     */
    public static void contactSupport(Activity activity, SupportOrigin origin, String lastError, String serverId, String serverName, String protocol) {
        String originWire;
        Intrinsics.h("activity", activity);
        Intrinsics.h("origin", origin);
        Pair eventName = new Pair("element", "contact_support");
        String str = origin.getWire();
        if (str == null) {
            originWire = "unknown";
        } else {
            originWire = str;
        }
        Map invoke = MapUtils.mapOf(eventName, new Pair("origin", originWire));
        try {
            AnalyticsLogger.logEvent("ui_tap", invoke);
        } catch (Throwable th) {
            o4_2.f(th);
        }
        y3_2.o("open: contact support (origin=", origin.getWire(), ")", "msg");
        openSupport(activity, buildPrefill(activity, origin, lastError, serverId, serverName, protocol), 8);
    }

    /**
     * Bit 4 of mask replaces str with null, and server id, name and protocol are always null; mask
     * 4 opens with no last error, while mask 0 passes str through.
     */
    public static void contactSupport$default(Activity activity, SupportOrigin supportOrigin, String str, int mask) {
        contactSupport(activity, supportOrigin, (mask & 4) != 0 ? null : str, null, null, null);
    }

    /**
     * Returns true when support was opened, and false when the intent is null or carries neither
     * push extras nor OPEN_SUPPORT. Push extras take precedence. Both paths remove their extras
     * from the intent before opening, so handling the same intent again does not reopen support.
     */
    public static boolean openFromIntent(MainActivity activity, Intent intent, boolean coldStart) {
        SupportOrigin origin = null;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                List keys = PushExtras.KEYS;
                // A null result from running ExtrasProvider(1, extras) through RunBlocking.y means
                // the push branch is skipped and the OPEN_SUPPORT extras are checked instead.
                PushExtras extracted = RunBlocking.y(null, null, new ExtrasProvider(1, extras));
                if (extracted != null) {
                    String ticketValue = extracted.ticketId;
                    for (String key : (List<String>) PushExtras.KEYS) {
                        intent.removeExtra(key);
                    }

                    Pair action = new Pair("action", "support");
                    android.support.v4.media.session.AssortedHelpers noneRoute = NoneRoute.instance;
                    android.support.v4.media.session.AssortedHelpers route;
                    if (ticketValue != null) {
                        route = new TicketRoute(ticketValue);
                    } else {
                        route = noneRoute;
                    }
                    String url;
                    // The url and app_state values only feed the analytics event; routing uses
                    // routeFor on the same ticket value.
                    if (route.equals(noneRoute)) {
                        url = "secvpn://support";
                    } else {
                        if (!(route instanceof TicketRoute)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        url = "secvpn://support/ticket";
                    }
                    Pair url2 = new Pair("url", url);
                    String appState = coldStart ? "cold_start" : "warm_start";
                    Map invoke = MapUtils.mapOf(action, url2, new Pair("app_state", appState));
                    try {
                        AnalyticsLogger.logEvent("deeplink_notification_opened", invoke);
                    } catch (Throwable th) {
                        o4_2.f(th);
                    }
                    y3_2.o("open: from reply push (", (ticketValue != null ? new TicketRoute(ticketValue) : noneRoute).getClass().getSimpleName(), ")",
                            "msg");
                    // A push opens the conversation without reply focus, or only the list when it
                    // has no ticket id, with 40 attempts.
                    openSupport(activity, routeFor(ticketValue != null ? new TicketRoute(ticketValue) : noneRoute), 40);
                    return true;
                }
            }
        }
        int i = 0;
        if (intent != null && intent.getBooleanExtra("OPEN_SUPPORT", false)) {
            TicketIdHolder ticketIdHolder = TicketIdCodec.pattern;
            // The ticket id goes through TicketIdCodec.normalize, and a non-null result takes
            // precedence over any origin.
            String ticketValue3 = TicketIdCodec.normalize(intent.getStringExtra("SUPPORT_TICKET_ID"));
            String originName = intent.getStringExtra("SUPPORT_ORIGIN");
            // origin stays null unless Intrinsics.b accepts one of the SupportOrigin constant
            // names against SUPPORT_ORIGIN.
            if (originName != null) {
                SupportOrigin[] values = SupportOrigin.values();
                int length = values.length;
                for (; i < length; i++) {
                    SupportOrigin it = values[i];
                    if (Intrinsics.b(it.name(), originName)) {
                        origin = it;
                        break;
                    }
                }
            }
            SupportDestination destination;
            if (ticketValue3 != null) {
                destination = new TicketSupport(ticketValue3, Intrinsics.b(intent.getStringExtra("support_focus_reply"), "true"));
            } else if (origin != null) {
                // These are the raw fields that openSupport writes when it restarts MainActivity,
                // so the prefill text is rebuilt on this side by buildPrefill.
                destination = buildPrefill(activity, origin, intent.getStringExtra("support_last_error"),
                        intent.getStringExtra("support_server_id"), intent.getStringExtra("support_server_name"),
                        intent.getStringExtra("support_protocol"));
            } else {
                destination = NoSupport.instance;
            }
            for (String key : (List<String>) ArraysKt.K(new String[]{"OPEN_SUPPORT", "SUPPORT_TICKET_ID", "SUPPORT_ORIGIN",
                    "support_last_error", "support_server_id", "support_server_name", "support_protocol",
                    "support_focus_reply"})) {
                intent.removeExtra(key);
            }
            y3_2.o("open: from intent (", destination.getClass().getSimpleName(), ")", "msg");
            openSupport(activity, destination, 40);
            return true;
        }
        return false;
    }

    /**
     * Handles the intent in the same way as a launch, with app_state reported as warm_start.
     */
    public static void handleWarmIntent(MainActivity activity, Intent intent) {
        openFromIntent(activity, intent, false);
    }

    /**
     * Saves the normalized ticket id of a TicketSupport together with the current time. Other
     * destinations, a null context or an id that normalizes to null write nothing, and a later
     * save replaces the earlier id and time.
     */
    public static void persistPendingTicket(Context context, SupportDestination destination) {
        if (context != null && (destination instanceof TicketSupport)) {
            String ticketId = ((TicketSupport) destination).ticketId;
            Intrinsics.h("ticketId", ticketId);
            String ticketValue = TicketIdCodec.normalize(ticketId);
            if (ticketValue != null) {
                context.getApplicationContext().getSharedPreferences("support_router_prefs", 0).edit()
                        .putString("pending_ticket_id", ticketValue)
                        .putLong("pending_ticket_saved_at", System.currentTimeMillis()).apply();
            }
        }
    }

    /**
     * Saves a ticket id from intent extras under the same preference keys as persistPendingTicket,
     * without opening anything. A push ticket id is preferred; otherwise SUPPORT_TICKET_ID counts
     * only when OPEN_SUPPORT is true, and with neither nothing is written.
     */
    public static void persistTicketFromExtras(MainActivity activity, Intent intent) {
        String ticketValue;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                List keys = PushExtras.KEYS;
                ExtrasProvider provider = new ExtrasProvider(0, extras);
                PushExtras extracted = RunBlocking.y(null, null, provider);
                String fromLink = null;
                if (extracted != null) {
                    String str = extracted.ticketId;
                    android.support.v4.media.session.AssortedHelpers route;
                    if (str == null) {
                        route = NoneRoute.instance;
                    } else {
                        route = new TicketRoute(str);
                    }
                    TicketRoute ticketRoute;
                    if (route instanceof TicketRoute) {
                        ticketRoute = (TicketRoute) route;
                    } else {
                        ticketRoute = null;
                    }
                    if (ticketRoute != null) {
                        fromLink = ticketRoute.ticketId;
                    }
                }
                if (fromLink == null) {
                    TicketIdHolder ticketIdHolder = TicketIdCodec.pattern;
                    ticketValue = TicketIdCodec.normalize(extras.getString("SUPPORT_TICKET_ID"));
                    String openedTicket;
                    if (ticketValue != null && extras.getBoolean("OPEN_SUPPORT", false)) {
                        openedTicket = ticketValue;
                    } else {
                        openedTicket = null;
                    }
                    if (openedTicket == null) {
                        return;
                    }
                    ticketValue = openedTicket;
                } else {
                    ticketValue = fromLink;
                }
                // Both branches normalize once more before writing, so a push ticket id that
                // TicketIdCodec.normalize rejects is not stored.
                String ticketValue2 = TicketIdCodec.normalize(ticketValue);
                if (ticketValue2 != null) {
                    activity.getApplicationContext().getSharedPreferences("support_router_prefs", 0).edit()
                            .putString("pending_ticket_id", ticketValue2)
                            .putLong("pending_ticket_saved_at", System.currentTimeMillis()).apply();
                }
            }
        }
    }

    /**
     * Returns the SupportState cached for this activity's fragment manager. On first use it
     * creates one with a weak reference to this activity and hands it to the manager's b() before
     * caching it.
     */
    public static SupportState getOrCreateState(MainActivity activity) {
        u0_2 supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.g("getSupportFragmentManager(...)", supportFragmentManager);
        WeakHashMap states = stateByManager;
        Object state = states.get(supportFragmentManager);
        if (state == null) {
            SupportState created = new SupportState(new WeakReference<>(activity));
            state = created;
            supportFragmentManager.b(created);
            states.put(supportFragmentManager, state);
        }
        return (SupportState) state;
    }

    /**
     * Attaches the support state, registers PaywallHostCallback, then defers, opens from the
     * intent, or runs the support setup. A restored instance with a non-null savedInstanceState
     * never reopens from the intent and goes straight to launchSupportSetup.
     */
    public static void handleLaunch(MainActivity activity, Bundle savedInstanceState, Intent launchIntent) {
        getOrCreateState(activity).attach();
        u0_2 supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.g("getSupportFragmentManager(...)", supportFragmentManager);
        // Register the paywall callback only once per fragment manager
        if (registeredManagers.put(supportFragmentManager, Boolean.TRUE) == null) {
            WeakReference activityRef = new WeakReference<>(activity);
            PaywallHostCallback callback = new PaywallHostCallback(activityRef);
            ((CopyOnWriteArrayList) supportFragmentManager.n.A).add(new g0_2(callback, false));
        }
        if (savedInstanceState == null) {
            Handler handler = BackgroundExecutor.handler;
            if (!BackgroundExecutor.ready) {
                // Defer opening until the launch work has finished
                Intent intentCopy = launchIntent != null ? new Intent(launchIntent) : null;
                // The intent is copied so that the queued task works on its own snapshot of the
                // extras, and the activity is held weakly so that the task does not keep it alive.
                WeakReference activityRef = new WeakReference<>(activity);
                LaunchRunnable launchRunnable = new LaunchRunnable(activityRef, 23, intentCopy);
                BackgroundExecutor.enqueue(new BackgroundTask("support-open-from-launch", launchRunnable, 0));
                return;
            }
        }
        // On a cold start, when openFromIntent handled the intent, the support setup is not run
        // from here.
        if (savedInstanceState == null && openFromIntent(activity, launchIntent, true)) {
            return;
        }
        launchSupportSetup(activity);
    }

    /**
     * Starts SupportSetupCoroutine through BuildersKt.o in the scope from s0_2.c(activity),
     * passing the application context and the activity.
     */
    public static void launchSupportSetup(MainActivity activity) {
        Context applicationContext = activity.getApplicationContext();
        BuildersKt.o(s0_2.c(activity), null, 0, new SupportSetupCoroutine(applicationContext, activity, null), 3);
    }

    /**
     * Presents on MainActivity directly, starting at attempt 0. Any other activity instead starts
     * MainActivity with OPEN_SUPPORT and the destination as string extras, which openFromIntent
     * turns back into a destination.
     */
    public static void openSupport(Activity activity, SupportDestination destination, int maxAttempts) {
        MainActivity mainActivity;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        } else {
            mainActivity = null;
        }
        MainActivity host = mainActivity;
        if (host == null) {
            Intent launch = new Intent(activity, MainActivity.class).addFlags(603979776).putExtra("OPEN_SUPPORT", true);
            Intrinsics.g("putExtra(...)", launch);
            ExtrasBuilder builder = new ExtrasBuilder();
            if (!destination.equals(NoSupport.instance)) {
                if (destination instanceof TicketSupport) {
                    builder.put("SUPPORT_TICKET_ID", ((TicketSupport) destination).ticketId);
                    if (((TicketSupport) destination).focusReply) {
                        builder.put("support_focus_reply", "true");
                    }
                } else if (destination instanceof PrefillSupport) {
                    // Only the origin and the raw fields travel; the prefill text itself is not
                    // sent.
                    builder.put("SUPPORT_ORIGIN", ((PrefillSupport) destination).origin.name());
                    builder.put("support_last_error", ((PrefillSupport) destination).lastError);
                    builder.put("support_server_id", ((PrefillSupport) destination).serverId);
                    builder.put("support_server_name", ((PrefillSupport) destination).serverName);
                    builder.put("support_protocol", ((PrefillSupport) destination).protocol);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            }
            for (Map.Entry entry : (Iterable<Map.Entry>) (ExtrasMap) builder.b().entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Null values are left out, so the receiver sees them as missing extras.
                if (value != null) {
                    launch.putExtra(key, value);
                }
            }
            Intrinsics.h("msg", "open: hop to MainActivity from ".concat(activity.getClass().getSimpleName()));
            activity.startActivity(launch);
            return;
        }
        presentWhenHostReady(new WeakReference<>(host), destination, 0, maxAttempts);
    }

    /**
     * Swaps one support step for another in the same container, current.U, under the name
     * SupportStep, just as presentWhenHostReady places a step over the list. It does nothing when
     * y() on current is false or N() on its manager is true.
     */
    public static void replaceSupportStep(w_2 current, w_2 replacement) {
        if (current.y()) {
            u0_2 fragmentManager = current.r();
            if (!fragmentManager.N()) {
                a_2 transaction = new a_2(fragmentManager);
                transaction.p = true;
                transaction.i(current);
                transaction.l(current, n_2.STARTED);
                transaction.g(current.U, replacement, null, 1);
                transaction.c("SupportStep");
                transaction.e(false);
            }
        }
    }

    /**
     * NoneRoute gives NoSupport, TicketRoute gives TicketSupport without reply focus, and any
     * other route type throws.
     */
    public static SupportDestination routeFor(android.support.v4.media.session.AssortedHelpers route) {
        if (route.equals(NoneRoute.instance)) {
            return NoSupport.instance;
        }
        if (!(route instanceof TicketRoute)) {
            throw new NoWhenBranchMatchedException();
        }
        return new TicketSupport(((TicketRoute) route).ticketId, false);
    }
}
