package app.milebex;

import com.google.android.gms.internal.measurement.f4_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static fields, so the scope and the started flag are shared by every sheet in the process.
 * started begins false.
 */
public abstract class FeedbackScopes {

    public static final fj.f_2 scope = aj.l_2.b(f4_2.u(aj.l_2.d(), aj.n0_2.b));

    public static final AtomicBoolean started = new AtomicBoolean(false);
}
