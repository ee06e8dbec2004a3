/*
 * Holds a static f_2 created once at class load from l_2 and m0_2 values, plus an AtomicBoolean
 * flag that starts false.
 */
package app.feedback;

import com.google.android.gms.internal.measurement.f4_2;

import aj.l_2;

import aj.m0_2;

import fj.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CoroutineScopes {
    public static final f_2 scope = l_2.b(f4_2.u(l_2.d(), m0_2.b));
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
