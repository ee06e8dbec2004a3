/*
 * A second wrapper of System.currentTimeMillis() as a no-argument function object;
 * PromptShownRecorder reads prompt times through its shared CLOCK instance.
 */
package app.feedback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;


public final class ClockMillis extends FunctionReferenceImpl implements Function0 {
    public static final ClockMillis CLOCK = new ClockMillis(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public ClockMillis(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }
}
