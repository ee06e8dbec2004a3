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
        assertFalse(AssortedHelpers.B(context));
        AssortedHelpers.g(context);
        assertTrue(AssortedHelpers.B(context));
        // Outside a session nothing is spent.
        assertFalse(AssortedHelpers.H(context));
        prefs.edit().putBoolean("session_active", true).apply();
        assertTrue(AssortedHelpers.F(context));
        assertTrue(AssortedHelpers.H(context));
        assertFalse(AssortedHelpers.H(context));
        assertFalse(AssortedHelpers.B(context));
        // A later launch does not mint it again, and ending the session keeps it spent.
        AssortedHelpers.g(context);
        assertFalse(AssortedHelpers.B(context));
        AssortedHelpers.f(context);
        assertFalse(AssortedHelpers.F(context));
    }
}
