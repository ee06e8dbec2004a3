/*
 * Wall-clock function object whose shared INSTANCE returns System.currentTimeMillis() as a boxed
 * Long; RecordConnectFailure reads its current time through it.
 */
package app.feedback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;


/** Function reference to System::currentTimeMillis. */
public final class ClockNowMillisRef extends FunctionReferenceImpl implements Function0 {
    /**
     * Zero arity and the ()J descriptor match the no-argument static method returning a primitive
     * long.
     */
    public static final ClockNowMillisRef INSTANCE = new ClockNowMillisRef(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() { return System.currentTimeMillis(); }

    public ClockNowMillisRef(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
