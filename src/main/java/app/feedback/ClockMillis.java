/*
 * A second wrapper of System.currentTimeMillis() as a no-argument function object;
 * PromptShownRecorder reads prompt times through its shared CLOCK instance.
 */
package app.feedback;

import pi.a_2;
import qi.j_2;

public final class ClockMillis extends j_2 implements a_2 {
    public static final ClockMillis CLOCK = new ClockMillis(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public ClockMillis(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }
}
