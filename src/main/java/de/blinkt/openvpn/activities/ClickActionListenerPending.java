/*
 * Runs click actions for support conversation photos, the affiliate claim sheet and the server and
 * search lists, picked by an action number, with up to three captured objects cast per case. A
 * photo tap opens a viewer over every message's image at the tapped position, and a claim tap
 * submits the typed code. A list tap either sends a logged-out user to login or passes the server
 * or country group to the adapter's callbacks. The photo and claim cases first try a haptic tick,
 * and a SecurityException from it is only logged to Crashlytics.
 */
package de.blinkt.openvpn.activities;

import android.content.Context;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import conversation.ConversationRouter;
import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet;
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationAdapter;
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationCallbacks;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment;
import de.blinkt.openvpn.feature.support.ui.viewer.SupportPhotoViewerFragment;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;
import de.blinkt.openvpn.vpnservice.ui.adapter.SearchResultsAdapter;
import navigation.Navigator;
import uf.SupportRouter;
import serverlist.CountryChildHolder;
import serverlist.CountryHolder;
import serverlist.CountryItem;
import serverlist.SearchGroupHolder;
import serverlist.SearchServerHolder;
import serverlist.ServerItem;
import support.SupportMessage;
import java.util.ArrayList;
import java.util.List;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * ClickActionListener's actions whose screens and adapters are still left out of the build (the
 * support conversation, the affiliate sheet and the server lists), moved
 * unchanged; each goes back into ClickActionListener.onClick as its classes come in.
 */
final class ClickActionListenerPending {
    /**
     * The meaning of first, second and third changes with the action. For 1 they are the adapter,
     * the message list and the tapped message, and for 3 the sheet, a Context and the code field.
     * For 5 to 8 they are the row's item, adapter and holder, in the order each case casts them.
     * An action with no case does nothing.
     */
    static void onClick(View v, int action, Object first, Object second, Object third) {
        switch (action) {
            case 1:
                ConversationAdapter adapter = (ConversationAdapter) first;
                ArrayList messages = (ArrayList) second;
                SupportMessage message = (SupportMessage) third;
                // Haptic feedback is tried only when the view allows it, and any other exception
                // is ignored, so the feedback never stops the action that follows.
                if (v != null && v.isHapticFeedbackEnabled()) {
                    try {
                        v.performHapticFeedback(1);
                    } catch (SecurityException se) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable t) {
                            // If Crashlytics itself throws, the failure goes into a discarded
                            // Result, so the click still carries on.
                            ResultKt.createFailure(t);
                        }
                    } catch (Exception e) {
                    }
                }
                ConversationCallbacks callbacks = adapter.callbacks;
                // A message no longer in the list gives -1, which falls back to the first photo.
                // Tapping the third of five messages gives index 2.
                int indexOf = messages.indexOf(message);
                if (indexOf < 0) {
                    indexOf = 0;
                }
                // The adapter's callbacks are cast to ConversationRouter, whose host is the
                // conversation fragment that the viewer replaces.
                ConversationRouter router = (ConversationRouter) callbacks;
                router.getClass();
                if (!messages.isEmpty()) {
                    SupportConversationFragment supportConversationFragment = (SupportConversationFragment) router.host;
                    // One url is added per message, in list order, so "index" points at the tapped
                    // message's image. A message without an image adds its null url at the same
                    // place, which keeps the positions aligned.
                    ArrayList<Object> urls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messages, 10));
                    int size = messages.size();
                    int position = 0;
                    while (position < size) {
                        Object item = messages.get(position);
                        position++;
                        urls.add(((SupportMessage) item).imageUrl);
                    }
                    Fragment fragment = new SupportPhotoViewerFragment();
                    ArrayList<Object> urlsCopy = new ArrayList<>(urls);
                    // The bundle carries the url list under "urls" and the start position under
                    // "index".
                    fragment.b0(BundleKt.bundleOf(new Pair[] {
                            new Pair("urls", urlsCopy), new Pair("index", Integer.valueOf(indexOf)) }));
                    SupportRouter.replaceSupportStep(supportConversationFragment, fragment);
                    return;
                }
                return;
            case 3:
                AffiliateClaimSheet affiliateClaimSheet = (AffiliateClaimSheet) first;
                Context context2 = (Context) second;
                EditText editText = (EditText) third;
                if (v != null && v.isHapticFeedbackEnabled()) {
                    try {
                        v.performHapticFeedback(1);
                    } catch (SecurityException se2) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable t2) {
                            ResultKt.createFailure(t2);
                        }
                    } catch (Exception e2) {
                    }
                }
                // An empty field still yields an empty string, and only a null Editable passes
                // null. "manual_entry" tags where the claim came from.
                Editable text = editText.getText();
                affiliateClaimSheet.submitClaim(context2, text != null ? text.toString() : null, "manual_entry");
                return;
            case 5:
                CountryItem group = (CountryItem) first;
                CountryAdapter adapter2 = (CountryAdapter) second;
                CountryHolder holder2 = (CountryHolder) third;
                String country = group.countryCode;
                List list = group.servers;
                int cityCount = list.size();
                // A logged-out user is sent to login from the row's itemView instead of
                // connecting.
                if (!adapter2.isLoggedIn) {
                    View view = holder2.a;
                    Intrinsics.checkNotNullExpressionValue(view, "itemView");
                    CountryAdapter.redirectToLogin(adapter2, view);
                    return;
                } else if (list.size() == 1) {
                    adapter2.onServerClick.invoke(CollectionsKt.first(list));
                    return;
                } else {
                    adapter2.onGroupClick.invoke(new CountryGroup(group.countryName, list), "city_row");
                    return;
                }
            case 6:
                CountryAdapter adapter3 = (CountryAdapter) first;
                CountryChildHolder holder3 = (CountryChildHolder) second;
                ServerItem server = (ServerItem) third;
                if (!adapter3.isLoggedIn) {
                    View view2 = holder3.a;
                    Intrinsics.checkNotNullExpressionValue(view2, "itemView");
                    CountryAdapter.redirectToLogin(adapter3, view2);
                    return;
                }
                // The row wraps a Server model, and that model is what the click callback
                // receives.
                Server server2 = server.server;
                server2.getName();
                server2.getObjectId();
                server2.getId();
                adapter3.onServerClick.invoke(server2);
                return;
            case 7:
                CountryGroup group2 = (CountryGroup) first;
                SearchResultsAdapter adapter4 = (SearchResultsAdapter) second;
                SearchGroupHolder holder4 = (SearchGroupHolder) third;
                String countryName = group2.getCountryName();
                // Search rows also check login, but send a logged-out user to the login screen
                // through Navigator, with source "search_result_row" and the holder view's
                // context.
                if (adapter4.isLoggedIn) {
                    adapter4.onGroupClick.invoke(group2);
                    return;
                } else {
                    Context context3 = holder4.a.getContext();
                    Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
                    Navigator.openLogin(context3, "search_result_row");
                    return;
                }
            case 8:
                Server server3 = (Server) first;
                SearchResultsAdapter adapter5 = (SearchResultsAdapter) second;
                SearchServerHolder holder5 = (SearchServerHolder) third;
                String name2 = server3.getName();
                // This is the same login gate as the group row, and the searched server itself
                // goes to onServerClick.
                if (adapter5.isLoggedIn) {
                    adapter5.onServerClick.invoke(server3);
                    return;
                } else {
                    Context context4 = holder5.a.getContext();
                    Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
                    Navigator.openLogin(context4, "search_result_row");
                    return;
                }
        }
    }
}
