package app.dispatch;

import app.support.SupportKeyStore;

/**
 * The shrinker's merged lambda: each instance runs the case it was made with on the object it
 * captured. Only the cases whose callers are in the build are here; the others come with them.
 */
public final class PrefsInitializer implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object captured;

    public PrefsInitializer(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 21:
                // The install's support key, made on first use.
                return ((SupportKeyStore) this.captured).getOrCreateKey();
            default:
                throw new IllegalStateException("PrefsInitializer case " + this.kind);
        }
    }
}
