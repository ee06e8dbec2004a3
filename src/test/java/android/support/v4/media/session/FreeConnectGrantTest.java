package android.support.v4.media.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The free-connect grant: minted once at the first launch, spent by one connection of a session. */
@RunWith(RobolectricTestRunner.class)
public class FreeConnectGrantTest {

    @Test
    public void theGrantIsMintedOnceAndSpentOnlyOnceInsideASession() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("free_connect_grant_prefs", 0);
        assertFalse(b_2.B(context));
        b_2.g(context);
        assertTrue(b_2.B(context));
        // Outside a session nothing is spent.
        assertFalse(b_2.H(context));
        prefs.edit().putBoolean("session_active", true).apply();
        assertTrue(b_2.F(context));
        assertTrue(b_2.H(context));
        assertFalse(b_2.H(context));
        assertFalse(b_2.B(context));
        // A later launch does not mint it again, and ending the session keeps it spent.
        b_2.g(context);
        assertFalse(b_2.B(context));
        b_2.f(context);
        assertFalse(b_2.F(context));
    }
}
