package app.support5;

import app.dispatch.PrefsInitializer;

public final class SupportRepositoryLocator {
    public static final SupportRepositoryLocator INSTANCE;
    /**
     * volatile, so an initializer stored by one thread is visible to readers on other threads.
     */
    public static volatile PrefsInitializer instance;

    static {
        ej.e1.a(Boolean.FALSE);
        ej.e1.a(di.v_2.z);
        INSTANCE = new SupportRepositoryLocator();
    }

    /**
     * Fails until instance is set. The initializer is invoked on every call.
     */
    public static SupportRepository getRepository() {
        PrefsInitializer prefsInitializer = instance;
        if (prefsInitializer != null) {
            return (SupportRepository) prefsInitializer.invoke();
        }
        throw new IllegalStateException("SupportRepository not wired (SupportRepositoryImpl.install)");
    }
}
