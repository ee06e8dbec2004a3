/*
 * Routes an incoming link to a single screen, then closes itself. handleIntent reads every
 * candidate from the URI first: reset and recovery tokens, a family invite token, a family info
 * page flag, an affiliate code and a support route. It then acts only on the first one that
 * applies, in a fixed order. onCreate and onNewIntent both run handleIntent and then finish, so
 * this activity never stays on screen. An affiliate code that matches nothing earlier leads to
 * analytics and background attribution, and MainActivity opens only when this activity is the task
 * root.
 */
package de.blinkt.openvpn.auth2.ui;

import app.shared.Analytics;

import affiliate.AffiliateTrackingKt;
import affiliate.CaptureLayerAction;
import affiliate.ReferralCodeMode;
import affiliate.ReferralLinksKt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.push.ConversationKey;
import app.push.PushDefaults;
import app.push.TicketIdValidator;
import app.startup.SupportRouter;



import de.blinkt.openvpn.activities.AccountRecoveryV2Activity;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.ResetPasswordV2Activity;
import de.blinkt.openvpn.family.FamilyActivity;



import java.util.List;
import java.util.Set;

import supportroute.SupportRoute;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class DeepLinkRouterActivity extends AppCompatActivity {
    /**
     * Does nothing when the intent or its data URI is null. Each matching branch starts one screen
     * and returns, so at most one destination opens. The order is reset, recovery, invite, family
     * info page, support route, affiliate code.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {

                // Both tokens are read as query parameters whatever the scheme or host, so a link
                // carrying a non-blank reset_token wins over every other kind of link.
                String resetToken = data.getQueryParameter("reset_token");
                String recoveryToken = data.getQueryParameter("recovery_token");
                List<String> pathSegments = data.getPathSegments();
                String inviteToken = null;
                if (pathSegments != null) {
                    // The custom-scheme form puts "family" in the host, so the token is the second
                    // path segment. The https form carries family/invite as the first two segments
                    // and the token as the third. For example, path segments [family, invite, abc]
                    // on https yield "abc".
                    boolean isCustomSchemeInvite = Intrinsics.areEqual(data.getScheme(), "secvpn") && Intrinsics.areEqual(data.getHost(), "family") && Intrinsics.areEqual(CollectionsKt.getOrNull(pathSegments, 0), "invite");
                    // The https form is tested first; the custom-scheme form is used only when the
                    // https form did not match.
                    if (Intrinsics.areEqual(data.getScheme(), "https") && pathSegments.size() >= 3 && Intrinsics.areEqual(pathSegments.get(0), "family") && Intrinsics.areEqual(pathSegments.get(1), "invite")) {
                        inviteToken = (String) CollectionsKt.getOrNull(pathSegments, 2);
                    } else if (isCustomSchemeInvite) {
                        inviteToken = (String) CollectionsKt.getOrNull(pathSegments, 1);
                    }
                    // A blank token is cleared to null, so the invite branch is skipped and the
                    // link can still match the later checks.
                    if (inviteToken == null || StringsKt.isBlank(inviteToken)) {
                        inviteToken = null;
                    }
                }

                List<String> segs = data.getPathSegments();
                // Needs host "family" and an "info" path segment, with no scheme check, so either
                // scheme can reach the plain family screen.
                boolean isFamilySubpage =
                        Intrinsics.areEqual(data.getHost(), "family") && Intrinsics.areEqual(segs == null ? null : (String) CollectionsKt.firstOrNull(segs), "info");
                CoroutineScope affiliateScope = AffiliateTrackingKt.scope;

                String affiliateCode;
                {
                    Set entries = ReferralLinksKt.ALLOWED_HOSTS;
                    String uri = data.toString();
                    // The code is taken from the whole URI string with the envelope required. A
                    // null result here means the affiliate branch later does nothing.
                    affiliateCode = ReferralLinksKt.extractReferralCode(uri, ReferralCodeMode.ENVELOPE_REQUIRED);
                }

                String scheme = data.getScheme();
                String host = data.getHost();
                List<String> segments = data.getPathSegments();
                // A null segment list is swapped for a shared empty list, so the support lookups
                // below always get a list.
                if (segments == null) {
                    segments = CollectionsKt.emptyList();
                }
                SupportRoute routeSupport = null;
                // Scheme and host are compared ignoring case here, unlike the invite checks. A
                // path without "ticket" goes to support home. A ticket path whose id cannot be
                // extracted also falls back to home, so every support link reaches some support
                // screen.
                if ("secvpn".equalsIgnoreCase(scheme) && "support".equalsIgnoreCase(host)) {
                    if (!Intrinsics.areEqual(CollectionsKt.firstOrNull(segments), "ticket")) {
                        routeSupport = PushDefaults.INSTANCE;
                    } else {
                        kotlin.text.Regex ticketPattern = TicketIdValidator.ticketIdPattern;
                        String ticketId = TicketIdValidator.sanitize((String) CollectionsKt.getOrNull(segments, 1));
                        SupportRoute routeTicket;
                        if (ticketId != null) {
                            routeTicket = new ConversationKey(ticketId);
                        } else {
                            routeTicket = PushDefaults.INSTANCE;
                        }
                        routeSupport = routeTicket;
                    }
                }

                if (resetToken != null && !StringsKt.isBlank(resetToken)) {
                    Intent resetIntent = new Intent((Context) this, ResetPasswordV2Activity.class).putExtra("extra_token", resetToken).addFlags(268435456);
                    startActivity(resetIntent);
                    return;
                }
                if (recoveryToken != null && !StringsKt.isBlank(recoveryToken)) {

                    startActivity(new Intent(this, AccountRecoveryV2Activity.class)
                            .putExtra("extra_token", recoveryToken)
                            .addFlags(268435456));
                    return;
                }
                // An invite beats the family info page even though both open FamilyActivity; only
                // this branch passes the token extra.
                if (inviteToken != null) {
                    startActivity(new Intent(this, FamilyActivity.class)
                            .putExtra("extra_invite_token", inviteToken)
                            .addFlags(268435456));
                    return;
                }
                if (isFamilySubpage) {
                    startActivity(new Intent(this, FamilyActivity.class).addFlags(268435456));
                    return;
                }

                // The log message names the route class. For example, a ticket link logs "open:
                // support link (TicketRoute)".
                if (routeSupport != null) {
                    SupportRoute route = routeSupport;
                    Lazy navigatorState = SupportRouter.mainHandler;
                    StringBuilder sb = new StringBuilder("open: support link (");
                    sb.append(route.getClass().getSimpleName());
                    sb.append(')');
                    String message = sb.toString();
                    Intrinsics.checkNotNullParameter(message, "msg");
                    SupportRouter.openSupport(this, SupportRouter.destinationOf(route), 40);
                } else {
                    // Reached only when no earlier branch matched. The referral source is
                    // "universal_link" for the https scheme and "deep_link" otherwise.
                    if (affiliateCode != null) {
                        String referralSource = StringsKt.equals(data.getScheme(), "https", true) ? "universal_link" : "deep_link";
                        boolean taskRoot = isTaskRoot();
                        Lazy analyticsState = Analytics.firebaseLazy;
                        Analytics.logEvent(
                                "deeplink_affiliate_referral_opened",
                                MapsKt.mapOf(new Pair("code", affiliateCode), new Pair("app_state", taskRoot ? "background" : "foreground"))
                        );
                        Context applicationContext = getApplicationContext();
                        // Attribution is handed to the affiliate scope with the application
                        // context rather than this activity, which finishes right after this
                        // method returns.
                        BuildersKt.launch(AffiliateTrackingKt.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CaptureLayerAction(applicationContext, affiliateCode, referralSource, null));
                        // MainActivity is started only when nothing of this task sits beneath this
                        // activity, so the user is left on some screen once it finishes.
                        if (taskRoot) {
                            Intent intent3 = new Intent(this, MainActivity.class)
                                    .addFlags(268435456);
                            startActivity(intent3);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The link is handled before finish, so any screen it starts is already launched when this
        // activity closes, whether or not anything matched.
        handleIntent(getIntent());
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // A reused instance gets the new link here and follows the same handle-then-finish path as
        // a fresh launch.
        handleIntent(intent);
        finish();
    }
}
