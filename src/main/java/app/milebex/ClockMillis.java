/*
 * A Kotlin function reference to System.currentTimeMillis, kept as a shared Function0 singleton so
 * that other code can take its clock as a function.
 */
package app.milebex;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ClockMillis extends FunctionReferenceImpl implements Function0 {

    public static final ClockMillis CLOCK = new ClockMillis(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);


    /**
     * Each call reads the wall clock afresh and returns it boxed as a Long.
     */
    public final Object invoke() {

        return Long.valueOf(System.currentTimeMillis());
    }

    public ClockMillis(int i, Class cls, String str, String str2, int i2) {

        super(i, cls, str, str2, i2);
    }
}
