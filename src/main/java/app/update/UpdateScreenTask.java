/*
 * Coroutine body started for the update activity that runs the prompt check with the application
 * context, the tag "update_screen" and false, and returns the check's result. create builds a
 * fresh task bound to the same activity for each continuation; invoke builds one and runs its body
 * at once.
 */
package app.update;

import android.content.Context;

import com.google.android.gms.internal.measurement.o4_2;

import de.blinkt.openvpn.utils.update.AppUpdateActivity;

public final class UpdateScreenTask extends hi.j_2 implements pi.p_2 {
    public final AppUpdateActivity $activity;

    public UpdateScreenTask(AppUpdateActivity appUpdateActivity, fi.f_2 continuation) {
        super(2, continuation);
        this.$activity = appUpdateActivity;
    }

    @Override
    public final fi.f_2 create(Object obj, fi.f_2 continuation) {
        return new UpdateScreenTask(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdateScreenTask) create((aj.c0_2) coroutineScope, (fi.f_2) continuation)).invokeSuspend(bi.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        o4_2.x(obj);
        // The application context is taken instead of the activity, so the check does not hold the
        // activity itself.
        Context applicationContext = this.$activity.getApplicationContext();
        qi.k_2.g("getApplicationContext(...)", applicationContext);
        return CheckPromptBlock.check(applicationContext, "update_screen", false);
    }
}
