/*
 * The members and kinds of app.serverlist2.CountryListTapHandler (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into CountryListTapHandler when what it uses comes in.
 */
package app.serverlist2;

import app.media.ActionHandler;
import app.entitlement.PlanTier;
import premium.PremiumAccess;
import app.premium.PremiumStatusProvider;
import android.util.Log;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Result;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.collections.CollectionsKt;

final class CountryListTapHandlerPending {

    // cases of: public final Object invoke(Object value)
    public final Object invoke(Object value) {
        switch (kind) {
            case 1: {
                Server server = (Server) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(server, "server");
                server.getName();
                server.getObjectId();
                Object result;
                try {
                    result = PremiumStatusProvider.INSTANCE.getCurrentEntitlement();
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                // A failed lookup counts as no plan.
                PlanTier plan = (PlanTier) (result instanceof Result.Failure ? PlanTier.NONE : result);
                // Only PAID skips the gate. NONE, a failed lookup and any other tier are all
                // checked by premiumGate.
                if (plan != PlanTier.PAID) {
                    String batchId = server.getBatchId();
                    boolean premiumOnly = server.getPremiumOnly();
                    server.getName();
                    if (PremiumAccess.getInstance().getServerPolicy().isLocked(batchId, premiumOnly)) {
                        Log.i("CountryListFragment",
                                AppLog.concat("[VMP][Premium] blocked premium server tap: ", server.getName(), " batch=",
                                        server.getBatchId(), " \u2192 paywall (list stays open)"));
                        String blockedBatchId = server.getBatchId();
                        // A null batch id reaches openPaywall as the text "null". Returning here
                        // leaves the list open and starts no connection.
                        fragment.reportPremiumServerBlocked(blockedBatchId == null ? "null" : blockedBatchId, server.getCountryCode(), "server_list");
                        return unit;
                    }
                }
                // The tapped server is wrapped in its own group, named from its country code, and
                // handed to ServerTapTask with its display city and a kind-19 ActionHandler.
                CountryGroup group = new CountryGroup(CountryListFragment.getCountryName(server.getCountryCode()),
                        CollectionsKt.listOf(server));
                String city = ServerKt.displayCity(server);
                ActionHandler action = new ActionHandler(19, server);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ServerTapTask(fragment, action, city, group, null));
                return unit;
            }
        }
    }

}
