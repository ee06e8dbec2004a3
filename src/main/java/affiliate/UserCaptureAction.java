package affiliate;

import android.content.Context;
import android.os.Handler;


import attribution.AttributionState;


import callback.LaunchRunnable;


import core.ResultCallback;




import util.AppLog;
import kotlin.ResultKt;



/**
 * Stores a code the user typed unless the state is terminal, and always reports a PromptResult
 * back through the handler.
 */
public final class UserCaptureAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final Context context;
    public final Handler handler;
    public final String layer;
    public final String code;
    public final ResultCallback callback;

    public UserCaptureAction(Context context, String code, String layer, Handler handler, ResultCallback callback, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.code = code;
        this.layer = layer;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new UserCaptureAction(context, code, layer, handler, callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body straight away and returns Unit, without suspending.
        UserCaptureAction continuation = (UserCaptureAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stays NOT_APPLIED when the state is terminal or any step throws.
        PromptResult promptResult = PromptSignal.NOT_APPLIED;
        Context context = this.context;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNull(context);
            AffiliatePrefs affiliatePrefs = new AffiliatePrefs(context);
            AttributionState state = affiliatePrefs.readState();
            String str = this.code;
            if (state.isTerminal()) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("state is terminal — user input " + str + " not stored", "msg");
            } else {
                kotlinx.coroutines.CoroutineScope scope = AffiliateCapture.scope;
                AffiliateCapture.saveCapture(context, affiliatePrefs, str, this.layer);
                // Set only after saveCapture returns, so a failure there leaves NOT_APPLIED.
                promptResult = new AppliedResult(str);
            }
        } catch (Throwable th) {
            // Errors are logged, not rethrown, so the callback below still fires exactly once.
            AppLog.d("user capture failed: ", th.getMessage(), "msg");
        }
        // Deliver the outcome on the handler's thread.
        Handler handler = this.handler;
        ResultCallback owner = this.callback;
        handler.post(new LaunchRunnable(owner, 7, promptResult));
        return kotlin.Unit.INSTANCE;
    }
}
