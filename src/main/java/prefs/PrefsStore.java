/*
 * Wraps a SharedPreferences instance for the feedback prompts: writes go through one editor each
 * and are committed with apply, and a long read yields null when the key is absent.
 */
package prefs;

import android.content.SharedPreferences;

/** The feedback prompts' preferences: longs and ints by key, absent keys read as null. */
public final class PrefsStore {
    public final SharedPreferences sharedPreferences;

    public PrefsStore(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public final Long getLong(String key) {
        // The contains check matters because a stored 0 and a missing key would both read as 0.
        return sharedPreferences.contains(key) ? sharedPreferences.getLong(key, 0L) : null;
    }

    public final void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Takes the value before the key, the reverse of putLong.
     */
    public final void putInt(int value, String key) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public final void remove(String... keys) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // All keys are removed in one edit; no keys still applies an empty edit.
        for (String key : keys) editor.remove(key);
        editor.apply();
    }
}
