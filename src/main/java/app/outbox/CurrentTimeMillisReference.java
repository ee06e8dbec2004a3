/*
 * Supplies the wall-clock time as a Kotlin zero-argument function through one shared instance, for
 * code that takes a clock function.
 */
package app.outbox;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Function reference to System.currentTimeMillis(). */
public final class CurrentTimeMillisReference extends FunctionReferenceImpl implements Function0 {
    /**
     * Arity 0 and the descriptor returning long describe System.currentTimeMillis to Kotlin
     * reflection.
     */
    public static final CurrentTimeMillisReference INSTANCE = new CurrentTimeMillisReference(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    @Override
    public final Object invoke() {
        return System.currentTimeMillis();
    }
    public CurrentTimeMillisReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
