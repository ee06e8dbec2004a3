package remote.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;

/** The start's remote config: fetched from the backend, kept, and read back by the bonus rules. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigJobTest {

    @Test
    public void theFetchedConfigIsKeptAndItsBonusLengthUsed() throws Exception {
        Store store = BackendServer.start().store;
        store.config.put("referral_click_bonus_hours", 48);
        Context context = RuntimeEnvironment.getApplication();
        // The start's tracker step initialises the session (PremiumStatusProvider.init) before RemoteConfigManager.init.
        SessionManager2.init(context);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> RemoteConfigInitializerKt.RemoteConfigInitializer(context, continuation));
        assertEquals(Integer.valueOf(48), RemoteConfigLoader.load(context).getReferralClickBonusHours());
        assertEquals(48, BonusConfig.INSTANCE.referralHours(context));
    }
}
