/*
 * Coroutine body that stores an affiliate code entered by the user and reports the outcome back
 * through a ResultCallback. Unless the stored attribution state is terminal, it saves the code
 * with AffiliateCapture.saveCapture and marks the result as an AppliedResult. It then posts a
 * LaunchRunnable carrying the result to the given Handler in every case.
 */
package affiliate;

import android.content.Context;
import android.os.Handler;

import aj.CoroutineScope;

import attribution.AttributionState;

import bi.Unit;

import callback.LaunchRunnable;

import com.google.android.gms.internal.measurement.o4_2;

import core.ResultCallback;

import fi.Continuation;

import coroutines.CoroutineSingletons;

import hi.SuspendLambda;

import logging.LogHelper;

import pi.Function2;

import qi.Intrinsics;

public final class UserCaptureAction extends SuspendLambda implements Function2 {

    public final Context context;
    public final Handler handler;
    public final String layer;
    public final String code;
    public final ResultCallback callback;

    /**
     * Parameter order is context, code, layer, handler, callback, and create repeats it exactly.
     */
    public UserCaptureAction(Context context, String code, String layer, Handler handler, ResultCallback callback, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.code = code;
        this.layer = layer;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UserCaptureAction(context, code, layer, handler, callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UserCaptureAction continuation = (UserCaptureAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.a;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Starts as NOT_APPLIED and changes only after saveCapture returns, so a terminal state or
        // any exception reports NOT_APPLIED.
        PromptResult promptResult = PromptSignal.NOT_APPLIED;
        Context context = this.context;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        try {
            Intrinsics.e(context);
            AffiliatePrefs affiliatePrefs = new AffiliatePrefs(context);
            AttributionState state = affiliatePrefs.readState();
            String str = this.code;
            if (state.isTerminal()) {
                Intrinsics.h("msg", "state is terminal — user input " + str + " not stored");
            } else {
                fj.f_2 scope = AffiliateCapture.scope;
                AffiliateCapture.saveCapture(context, affiliatePrefs, str, this.layer);
                promptResult = new AppliedResult(str);
            }
        } catch (Throwable th) {
            LogHelper.logMessage("user capture failed: ", th.getMessage(), "msg");
        }
        // Deliver the outcome on the handler's thread.
        Handler handler = this.handler;
        ResultCallback owner = this.callback;
        // Runs after the try block whether the save succeeded, was skipped or failed, so the
        // callback always receives an outcome.
        handler.post(new LaunchRunnable(owner, 7, promptResult));
        return Unit.a;
    }
}
