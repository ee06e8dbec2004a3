/*
 * Coroutine body that reads the remembered login email and password from an AnalyticsRepository
 * built on the application context and returns them as Credentials, or null if either is missing.
 * invoke creates a fresh instance for the given continuation and runs it immediately with Unit;
 * there is no suspension point, so the result comes back in that same call.
 */
package app.auth.ui;

import android.content.Context;

import app.auth2.Credentials;
import app.util.text.StringUtils;
import base.Unit;
import continuation.Continuation;
import coroutines.CoroutineScope;
import functions.Function2;
import ri.Intrinsics;
import ri.ResultKt;
import lambdas.SuspendLambda;
import storage.AnalyticsRepository;
import coroutines.internal.CoroutineSingletons;

public final class LoadRememberedCredentialsJob extends SuspendLambda implements Function2 {
    public final Context context;

    public LoadRememberedCredentialsJob(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadRememberedCredentialsJob(this.context, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadRememberedCredentialsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        // The application context is used so whatever the repository keeps refers to the
        // application rather than a shorter-lived context.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue("getApplicationContext(...)", applicationContext);
        AnalyticsRepository analyticsRepository = new AnalyticsRepository(applicationContext, 8);
        String string = analyticsRepository.getString("v2_remembered_email");
        // Blank values count as absent, so a stored "   " email is treated like no email.
        if (string == null || StringUtils.isBlank(string)) {
            string = null;
        }
        String string2 = analyticsRepository.getString("v2_remembered_password");
        if (string2 == null || StringUtils.isBlank(string2)) {
            string2 = null;
        }
        // Both values must be present; a saved email without a password yields null, not partial
        // credentials.
        return string != null && string2 != null ? new Credentials(string, string2) : null;
    }
}
