package paywall;

import app.premium.PremiumStatusProvider;

import session.SessionManager2;

/**
 * The premium status is initialised once a process: a test that needs it afresh takes it with
 * {@link #take()} before and gives the earlier one back with {@link #restore()} after, so that
 * the tests after it find what was there before. The session (SessionManager2) keeps the first
 * Application it is given, as a process has only one: it is pointed at this test's Application, so that
 * the status that an earlier test's account left in its preferences is not read as this one's.
 */
public final class FreshPremiumStatus {

    private final PremiumStatusProvider status = PremiumStatusProvider.INSTANCE;
    private Object[] saved;
    private android.content.Context savedContext;

    private static void sessionContext(android.content.Context context) {
        try {
            java.lang.reflect.Field field = SessionManager2.class.getDeclaredField("context");
            field.setAccessible(true);
            field.set(null, context);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public void take() {
        saved = new Object[] {status.getUserSession(), status.getFactory(), status.getAppContext(),
                status.getCachedStatus(), status.getCacheLoaded(), status.getMutableState().getValue()};
        status.setUserSession(null);
        status.setCachedStatus(null);
        status.setCacheLoaded(false);
        // A process's first test finds the session not yet set up.
        savedContext = SessionManager2.INSTANCE.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getContext();
        sessionContext(org.robolectric.RuntimeEnvironment.getApplication());
    }

    public void restore() {
        sessionContext(savedContext);
        status.setUserSession((SessionManager2.Session) saved[0]);
        status.setFactory((app.premium.PremiumProviderFactory) saved[1]);
        status.setAppContext((android.content.Context) saved[2]);
        status.setCachedStatus((de.blinkt.openvpn.auth2.model.CachedSubscriptionStatus) saved[3]);
        status.setCacheLoaded((Boolean) saved[4]);
        status.getMutableState().setValue((app.premium.PremiumStatus) saved[5]);
    }
}
