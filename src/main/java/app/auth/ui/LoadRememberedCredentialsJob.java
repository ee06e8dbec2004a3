package app.auth.ui;

import android.content.Context;

import app.auth2.Credentials;
import storage.AnalyticsRepository;
import kotlin.text.StringsKt;

/**
 * Returns the remembered email and password together, or null.
 */
public final class LoadRememberedCredentialsJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final Context context;

    public LoadRememberedCredentialsJob(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadRememberedCredentialsJob(this.context, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadRememberedCredentialsJob) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The repository is built on the application context, so it holds no reference to an
        // activity.
        AnalyticsRepository analyticsRepository = new AnalyticsRepository(applicationContext, 8);
        String string = analyticsRepository.getString("v2_remembered_email");
        // Blank stored values count as absent, the same as missing keys.
        if (string == null || StringsKt.isBlank(string)) {
            string = null;
        }
        String string2 = analyticsRepository.getString("v2_remembered_password");
        if (string2 == null || StringsKt.isBlank(string2)) {
            string2 = null;
        }
        // Both values must be present. For example, a stored email with a blank password yields
        // null, not partial credentials.
        return string != null && string2 != null ? new Credentials(string, string2) : null;
    }
}
