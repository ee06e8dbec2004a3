/*
 * The members and kinds of app.home.HomeActionLambda (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into HomeActionLambda when what it uses comes in.
 */
package app.home;

import android.util.Log;
import app.serverrepo.ServerRepository;
import app.support2.DelegatingHandler;

final class HomeActionLambdaPending {

    // cases of: public final Object invoke()
    public final Object invoke() {
        switch (kind) {
            case 3: {
                AccountService accountService = fragment.accountService;
                if (accountService != null) {
                    accountService.refresh();
                }
                return unit;
            }
            case 5: {
                ArrayList<RecentServer> arrayList4 = HomeFragment.sessionEvents;
                // A detached fragment has no context for requireContext, which would throw, so
                // quick connect is skipped.
                if (!fragment.isAdded()) {
                    Log.w("HomeFragment", "createQuickConnectCountryGroup skipped: Fragment not attached to context");
                    return unit;
                }
                // The repository is created lazily on the first quick connect.
                if (fragment.serverRepository == null) {
                    fragment.serverRepository = ServerRepository.Companion.getInstance(fragment.requireContext());
                }
                String protocol2 = fragment.currentProtocolName();
                Log.i("HomeFragment", "[VMP][ConnectFlow] HomeFragment.quickConnect: protocol=".concat(protocol2));
                ServerRepository serverRepository = fragment.serverRepository;
                if (serverRepository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("serverRepository");
                    throw null;
                }
                // A cached list connects at once. Otherwise a fetch is started, with the protocol
                // chosen here handed to DelegatingHandler.
                ArrayList cachedServerList2 = serverRepository.getCachedServerList2();
                if (cachedServerList2 != null) {
                    fragment.quickConnect(protocol2, cachedServerList2);
                    return unit;
                }
                ServerRepository serverRepository2 = fragment.serverRepository;
                if (serverRepository2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("serverRepository");
                    throw null;
                }
                serverRepository2.fetchServerList2(new DelegatingHandler(fragment, protocol2));
                return unit;
            }
            case 8: {
                ArrayList<RecentServer> arrayList5 = HomeFragment.sessionEvents;
                // Branches 2 and 3 are wired into the share controller, so its callbacks log
                // refer_friend_home_fab and refresh the account service.
                return new ShareController(fragment, "control", new HomeActionLambda(fragment, 2), new HomeActionLambda(fragment, 3), 16);
            }
        }
    }

}
