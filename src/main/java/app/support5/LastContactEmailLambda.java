/*
 * Loads the last contact email from preferences into the SupportTicketManager, unless a value is
 * already recorded there. create copies the lambda for a new scope, invoke runs that copy at once,
 * and invokeSuspend completes without suspending and returns Unit.
 */
package app.support5;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LastContactEmailLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SupportTicketManager manager;
    public Object result;

    public LastContactEmailLambda(SupportTicketManager supportTicketManager, Continuation continuation) {
        super(2, continuation);
        this.manager = supportTicketManager;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        LastContactEmailLambda lambda = new LastContactEmailLambda(this.manager, continuation);
        lambda.result = object;
        return lambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((LastContactEmailLambda)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Object stored;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        CoroutineScope coroutineScope = (CoroutineScope)this.result;
        SupportTicketManager supportTicketManager = this.manager;
        try {
            stored = supportTicketManager.preferences.getPreferences().getString("last_contact_email", null);
        }
        catch (Throwable throwable) {
            // A preferences error is captured as a failure value and then treated like a missing
            // email, giving null.
            stored = ResultKt.createFailure(throwable);
        }
        String email = (String)(!(stored instanceof Result.Failure) ? stored : null);
        // contactEmailSaved guards the write. If it is already true, the manager keeps its current
        // email even when the stored one differs. Otherwise the stored value, possibly null, is
        // copied and the flag is set, so later loads skip it.
        if (!this.manager.contactEmailSaved) {
            this.manager.contactEmail = email;
            this.manager.contactEmailSaved = true;
        }
        return Unit.INSTANCE;
    }
}
