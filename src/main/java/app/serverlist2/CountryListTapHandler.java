/*
 * Single Function1 callback for a country-list fragment, where kind decides what the incoming
 * value is and what happens to it. A group or a country code is only null-checked, a list is
 * rendered, and a loading flag may show the loading state. An error message may replace the list,
 * and a tapped server is checked against the premium lock before it is opened through a coroutine.
 * Every branch returns Unit. Case 4 throws if the view model field is still unset, while the error
 * branch treats a missing adapter as an empty list.
 */
package app.serverlist2;
import app.media.ActionHandler;
import countries.CountryGroupCoroutine;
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





import util.AppLog;







import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment;
import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;

import java.util.Collection;
import java.util.List;



public final class CountryListTapHandler implements kotlin.jvm.functions.Function1 {

    /**
     * Values 0 to 4 choose a branch, and anything else goes to the error-message branch.
     */
    public final int kind;

    public final CountryListFragment fragment;


    public CountryListTapHandler(CountryListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int i = this.kind;
        CountryListFragment fragment = this.fragment;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        switch (i) {
            case 0: {
                CountryGroup group = (CountryGroup) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(group, "countryGroup");
                fragment.getClass();
                group.getCountryName();
                group.getServers().size();
                return unit;
            }
            case 2:
                String str = (String) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "countryCode");
                fragment.getClass();
                return unit;
            // The value is cast without a null check, so a null value throws at size() before
            // anything is rendered.
            case 3: {
                List serversList = (List) value;
                serversList.size();
                fragment.renderCountries(serversList);
                return unit;
            }
            case 4:
                // Unboxing means a null value throws here. Loading is shown only on true and only
                // when the fetch flag is not TRUE, and areEqual treats a null flag as not
                // fetching.
                if ((Boolean) value) {
                    ServerListViewModel viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(viewModel.isServerListFetchInProgress.getValue(), Boolean.TRUE)) {
                        fragment.showLoading();
                    }
                }
                return unit;
            // Java still matches case 1 below even though it follows default, so default covers
            // negative kinds and kinds above 4. A null message does nothing. If the adapter
            // already has groups, the message is only logged so an error does not blank a list
            // that is still usable. With no adapter or no groups, the error view is shown.
            default: {
                String str2 = (String) value;
                if (str2 != null) {
                    CountryAdapter adapter = fragment.countryAdapter;
                    if (adapter != null && !((Collection) adapter.countryGroups).isEmpty()) {
                        AppLog.d("[VMP][ListVis] errorMessage='", str2, "' but list present \u2014 NOT blanking", "CountryListFragment");
                    } else {
                        fragment.showError(str2);
                    }
                }
                return unit;
            }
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
                // Only PAID skips the lock check. NONE, including a failed lookup, and every other
                // tier go through the server policy with the batch id and the premium-only flag.
                if (plan != PlanTier.PAID) {
                    String batchId = server.getBatchId();
                    boolean premiumOnly = server.getPremiumOnly();
                    server.getName();
                    if (PremiumAccess.getInstance().getServerPolicy().isLocked(batchId, premiumOnly)) {
                        Log.i("CountryListFragment",
                                AppLog.concat("[VMP][Premium] blocked premium server tap: ", server.getName(), " batch=",
                                        server.getBatchId(), " \u2192 paywall (list stays open)"));
                        String blockedBatchId = server.getBatchId();
                        // A missing batch id is reported as the text null, and the tap ends here
                        // with the list left open.
                        fragment.reportPremiumServerBlocked(blockedBatchId == null ? "null" : blockedBatchId, server.getCountryCode(), "server_list");
                        return unit;
                    }
                }
                // The tapped server is wrapped in its own group, named from its country code, and
                // handed to the group tap's launch block with its display city and a kind-19 ActionHandler.
                CountryGroup group = new CountryGroup(CountryListFragment.getCountryName(server.getCountryCode()),
                        CollectionsKt.listOf(server));
                String city = ServerKt.displayCity(server);
                ActionHandler action = new ActionHandler(19, server);
                // The view lifecycle owner's scope ties the launched work to the fragment's view
                // and cancels it when that view is destroyed. getViewLifecycleOwner throws if the
                // view does not exist.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CountryGroupCoroutine(fragment, (kotlin.jvm.functions.Function1) action, city, group, null));
                return unit;
            }
        }
    }
}
