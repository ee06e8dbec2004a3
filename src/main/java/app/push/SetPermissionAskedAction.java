package app.push;

import android.content.Context;


import java.util.Objects;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;


/** Marks that the OS notification permission dialog has been presented. */
public final class SetPermissionAskedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ PushPermissionPrompt this$0;
    public final /* synthetic */ Context $context;

    public SetPermissionAskedAction(PushPermissionPrompt pushPermissionPrompt, Context context, Continuation continuation) {
        super(2, continuation);
        this.this$0 = pushPermissionPrompt;
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetPermissionAskedAction(this.this$0, this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Runs the body at once and always returns unit; the flag write never returns a value.
        SetPermissionAskedAction action = (SetPermissionAskedAction) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Context applicationContext = this.$context;
        Intrinsics.checkNotNull(applicationContext);
        PushPermissionPrompt pushPermissionPrompt = this.this$0;
        // The prompt is only null-checked and never used; the flag lives in the app's preferences
        // file.
        Objects.requireNonNull(pushPermissionPrompt);
        // Written with apply(), so the write is asynchronous. The file and key must match
        // IsPermissionAskedAction, which reads this flag.
        applicationContext.getSharedPreferences("support_push_prefs", 0).edit().putBoolean("notif_permission_asked", true).apply();
        return Unit.INSTANCE;
    }
}
