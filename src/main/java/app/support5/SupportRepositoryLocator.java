/*
 * Holds the process-wide factory for obtaining a SupportRepository. instance stays null until
 * assigned, and getRepository invokes it on every call.
 */
package app.support5;

import kotlin.jvm.functions.Function0;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SupportRepositoryLocator {
    public static final SupportRepositoryLocator INSTANCE;
    public static volatile Function0 instance;

    static {
        StateFlowKt.MutableStateFlow(Boolean.FALSE);
        StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
        INSTANCE = new SupportRepositoryLocator();
    }

    public static SupportRepository getRepository() {
        Function0 prefsInitializer = instance;
        if (prefsInitializer != null) {
            // The volatile field is read once into a local, so the null check and the call always
            // use the same factory.
            return (SupportRepository) prefsInitializer.invoke();
        }
        // Until the factory is assigned, every lookup throws IllegalStateException.
        throw new IllegalStateException("SupportRepository not wired (SupportRepositoryImpl.install)");
    }
}
