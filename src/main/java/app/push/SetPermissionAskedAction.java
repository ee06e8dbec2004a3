/*
 * Suspendable two-argument action that writes notif_permission_asked = true into the
 * support_push_prefs preferences, the flag IsPermissionAskedAction reads; create rebinds the same
 * prompt and context to a new continuation.
 */
package app.push;

import android.content.Context;

import bj.c0_2;

import java.util.Objects;

import ri.w_2;

/** Marks that the OS notification permission dialog has been presented. */
public final class SetPermissionAskedAction extends ii.j_2 implements qi.p_2 {
    public final /* synthetic */ PushPermissionPrompt this$0;
    public final /* synthetic */ Context $context;

    public SetPermissionAskedAction(PushPermissionPrompt pushPermissionPrompt, Context context, gi.f_2 continuation) {
        super(2, continuation);
        this.this$0 = pushPermissionPrompt;
        this.$context = context;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new SetPermissionAskedAction(this.this$0, this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SetPermissionAskedAction action = (SetPermissionAskedAction) create((c0_2) obj, (gi.f_2) continuation);
        ci.n_2 unit = ci.n_2.a;
        // Unlike IsPermissionAskedAction, invoke discards invokeSuspend's result and returns
        // ci.n_2.a itself.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        w_2.z(obj);
        Context applicationContext = this.$context;
        ri.k_2.g(applicationContext);
        PushPermissionPrompt pushPermissionPrompt = this.this$0;
        Objects.requireNonNull(pushPermissionPrompt);
        // apply() updates the in-memory preferences at once and writes the file in the background;
        // repeating the call is harmless because the value stays true.
        applicationContext.getSharedPreferences("support_push_prefs", 0).edit().putBoolean("notif_permission_asked", true).apply();
        return ci.n_2.a;
    }
}
