package paywall;

import app.premium.PremiumStatusProvider;

import session.SessionManager2;

/**
 * The premium status is initialised once a process: a test that needs it afresh takes it with
 * {@link #take()} before and gives the earlier one back with {@link #restore()} after, so that
 * the tests after it find what was there before.
 */
public final class FreshPremiumStatus {

    private final PremiumStatusProvider status = PremiumStatusProvider.INSTANCE;
    private Object[] saved;

    public void take() {
        saved = new Object[] {status.getUserSession(), status.getFactory(), status.getAppContext(),
                status.getCachedStatus(), status.getCacheLoaded(), status.getMutableState().getValue()};
        status.setUserSession(null);
        status.setCachedStatus(null);
        status.setCacheLoaded(false);
    }

    public void restore() {
        status.setUserSession((SessionManager2.Session) saved[0]);
        status.setFactory((app.premium.PremiumProviderFactory) saved[1]);
        status.setAppContext((android.content.Context) saved[2]);
        status.setCachedStatus((de.blinkt.openvpn.auth2.model.CachedSubscriptionStatus) saved[3]);
        status.setCacheLoaded((Boolean) saved[4]);
        status.getMutableState().setValue((app.premium.PremiumStatus) saved[5]);
    }
}
