/*
 * Keeps a support key in the preferences supplied by a SupportKeyProvider and accepts only values
 * of 32 to 128 URL-safe characters. The preferences are opened lazily on first use. Both methods
 * run under one lock, so a check and a creation never interleave. hasSupportKey only reports
 * whether a valid key is stored. getOrCreateKey returns a stored valid key or replaces a missing
 * or malformed one with a freshly generated key.
 */
package app.support;

import android.content.SharedPreferences;

import app.dispatch.SupportHelper;


import java.security.SecureRandom;
import kotlin.Lazy;
import kotlin.LazyKt;


public final class SupportKeyStore {
    public static volatile SupportKeyStore instance;
    public static final SupportHelper Companion = new SupportHelper(2);
    public static final kotlin.text.Regex keyPattern = new kotlin.text.Regex("^[A-Za-z0-9_-]{32,128}$");
    public final SecureRandom random;
    /**
     * Cast to SharedPreferences on first access, and the provider is not invoked before then.
     */
    public final Lazy prefs;
    public final Object lock;

    public SupportKeyStore(SupportKeyProvider prefsProvider) {
        this.random = new SecureRandom();
        this.prefs = LazyKt.lazy(prefsProvider);
        this.lock = new Object();
    }

    public final boolean hasSupportKey() {
        boolean bl2;
        Object object = this.lock;
        synchronized (object) {
            block7: {
                String string = ((SharedPreferences) this.prefs.getValue()).getString("support_key", null);
                bl2 = false;
                if (string == null) break block7;
                // A stored value that fails the pattern counts as absent. For example, a
                // 20-character string gives false.
                boolean matches = keyPattern.matches(string);
                if (!matches) break block7;
                bl2 = true;
            }
        }
        return bl2;
    }

    /**
     * The stored key, or a new one of 43 URL-safe characters from 32 random bytes, kept for the
     * next call.
     */
    public final String getOrCreateKey() {
        // Holding the lock makes check-then-create atomic, so concurrent callers get the same key
        // instead of each storing its own.
        synchronized (this.lock) {
            SharedPreferences prefs = (SharedPreferences) this.prefs.getValue();
            String key = prefs.getString("support_key", null);
            if (key != null && keyPattern.matches(key)) {
                return key;
            }
            byte[] bytes = new byte[32];
            this.random.nextBytes(bytes);
            // Unpadded URL-safe Base64 uses only letters, digits, '-' and '_', so the generated
            // key always matches keyPattern.
            key = android.util.Base64.encodeToString(bytes, android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
            // commit() writes synchronously, so the key is persisted before it is returned.
            prefs.edit().putString("support_key", key).commit();
            return key;
        }
    }
}
