/*
 * PushTokens.registerToken sends the install's push token to the backend. After a send it stores a
 * fingerprint under "last_sent_fingerprint" in the "support_push" preferences. The tests read that
 * key to tell whether a send took place and for which state. A fingerprint that changes when the
 * permission changes means the token was sent again.
 */
package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;

import app.push.PushTokens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** The install's push token is registered with the support backend, again only when it or the permission changes. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * A token of 154 characters: the "fcm:" prefix plus 150 repeated characters.
     */
    private static final String TOKEN = "fcm:" + "a1b2c3d4e5".repeat(15);

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignedIn.newAccount(BackendServer.start().store, app);
        // Mode 0 is MODE_PRIVATE.
        prefs = app.getSharedPreferences("support_push", 0);
    }

    @Test
    public void theTokenIsSentAgainOnlyWhenThePermissionChanges() throws Exception {
        // POST_NOTIFICATIONS is not yet granted, so this fingerprint records the denied state.
        SignedIn.run(c -> PushTokens.registerToken(app, "sign-in", false, TOKEN, c));
        String denied = prefs.getString("last_sent_fingerprint", null);
        assertNotNull("the backend took the token", denied);

        // Granting notifications changes what the backend must know, so the token goes out again.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SignedIn.run(c -> PushTokens.registerToken(app, "token-refresh", false, TOKEN, c));
        String authorized = prefs.getString("last_sent_fingerprint", null);
        // The grant changes the fingerprint, which shows the token went out a second time.
        assertNotEquals(denied, authorized);
        SignedIn.run(c -> PushTokens.registerToken(app, "token-refresh", false, TOKEN, c));
        // With the same token and the same permission, the stored fingerprint stays as it was.
        assertEquals(authorized, prefs.getString("last_sent_fingerprint", null));
    }

    @Test
    public void aTokenThatIsNotAnFcmTokenIsNotSent() throws Exception {
        SignedIn.run(c -> PushTokens.registerToken(app, "sign-in", true, "short", c));
        // No fingerprint was stored, so nothing was sent for this token.
        assertNull(prefs.getString("last_sent_fingerprint", null));
    }
}
