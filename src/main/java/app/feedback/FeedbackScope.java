/*
 * Holds one static scope object, built once at class load and shared.
 */
package app.feedback;

import com.google.android.gms.internal.measurement.f4_2;

public abstract class FeedbackScope {
    public static final fj.f_2 scope =
            aj.l_2.b(f4_2.u(aj.l_2.d(), aj.m0_2.b));
}
