/*
 * Coroutine block that reports whether the mic_asked flag is set in the support_compose_prefs
 * preferences file. create copies the context onto a new continuation, and invoke runs the copy
 * straight through invokeSuspend.
 */
package app.feedback;

import android.content.Context;

import bi.n_2;
import com.google.android.gms.internal.measurement.o4_2;
import fi.f_2;
import gi.a_2;
import hi.j_2;
import pi.p_2;

public final class MicPermissionAsked extends j_2 implements p_2 {
    public final Context context;

    public MicPermissionAsked(Context context, f_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new MicPermissionAsked(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MicPermissionAsked) create((aj.c0_2) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        // Returns at once without suspending; a missing key reads as false, so an install that
        // never stored the flag answers false.
        return Boolean.valueOf(this.context.getSharedPreferences("support_compose_prefs", 0).getBoolean("mic_asked", false));
    }
}
