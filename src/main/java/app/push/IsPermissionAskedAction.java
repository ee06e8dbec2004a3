/*
 * Suspendable two-argument action that reads the notif_permission_asked flag from the
 * support_push_prefs preferences of the given context; create makes a fresh copy bound to the same
 * prompt and context, and invoke runs it at once.
 */
package app.push;

import android.content.Context;

import bj.c0_2;

import java.util.Objects;

import ri.w_2;

/**
 * Whether the user has already been presented with the OS notification permission dialog.
 * Stored in preferences.
 */
public final class IsPermissionAskedAction extends ii.j_2 implements qi.p_2 {
    public final /* synthetic */ PushPermissionPrompt this$0;
    public final /* synthetic */ Context $context;

    public IsPermissionAskedAction(PushPermissionPrompt pushPermissionPrompt, Context context, gi.f_2 continuation) {
        super(2, continuation);
        this.this$0 = pushPermissionPrompt;
        this.$context = context;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new IsPermissionAskedAction(this.this$0, this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The first argument is cast to bj.c0_2 but not kept; invokeSuspend receives ci.n_2.a and
        // runs without suspending.
        return ((IsPermissionAskedAction) create((c0_2) obj, (gi.f_2) continuation)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        w_2.z(obj);
        Context applicationContext = this.$context;
        ri.k_2.g(applicationContext);
        PushPermissionPrompt pushPermissionPrompt = this.this$0;
        Objects.requireNonNull(pushPermissionPrompt);
        // Returns false when the flag was never written; SetPermissionAskedAction writes true
        // under the same file and key.
        return applicationContext.getSharedPreferences("support_push_prefs", 0).getBoolean("notif_permission_asked", false);
    }
}
