package app.startup;

import android.os.Bundle;

import kotlin.jvm.functions.Function1;

/** Reads a push's data key from an intent's extras, for SupportHelper.parseReplyTarget. */
public final class BundleLookup implements Function1<String, String> {
    private final int kind;
    private final Bundle extras;

    public BundleLookup(int kind, Bundle extras) {
        this.kind = kind;
        this.extras = extras;
    }

    @Override
    public String invoke(String key) {
        Object value = extras.get(key);
        return value != null ? value.toString() : null;
    }
}
