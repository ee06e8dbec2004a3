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


/**
 * Whether the user has already been presented with the OS notification permission dialog.
 * Stored in preferences.
 */
public final class IsPermissionAskedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ PushPermissionPrompt this$0;
    public final /* synthetic */ Context $context;

    public IsPermissionAskedAction(PushPermissionPrompt pushPermissionPrompt, Context context, Continuation continuation) {
        super(2, continuation);
        this.this$0 = pushPermissionPrompt;
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new IsPermissionAskedAction(this.this$0, this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Returns the stored flag from invokeSuspend, boxed as an Object.
        return ((IsPermissionAskedAction) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Context applicationContext = this.$context;
        Intrinsics.checkNotNull(applicationContext);
        PushPermissionPrompt pushPermissionPrompt = this.this$0;
        Objects.requireNonNull(pushPermissionPrompt);
        // False until SetPermissionAskedAction has stored true. The file and key names must match
        // that class.
        return applicationContext.getSharedPreferences("support_push_prefs", 0).getBoolean("notif_permission_asked", false);
    }
}
