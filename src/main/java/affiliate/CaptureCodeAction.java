/*
 * Runs a manual code submission as a coroutine body: it opens the preferences, stores nothing when
 * the current attribution state is terminal, and otherwise captures the code through
 * AffiliateCapture, which also starts attribution. Whatever happens, exactly one result is posted
 * to the callback through the handler, so the callback runs on the handler's thread. That result
 * is NoCapture unless the store succeeded, in which case it is an AppliedResult carrying the
 * input.
 */
package affiliate;

import android.content.Context;
import android.os.Handler;

import app.shared.SwitchCallback;
import app.dispatch3.DispatchRunnable;
import util.AppLog;

/**
 * Stores a code the user entered unless the attribution state is terminal, then posts
 * the result to the callback on the handler.
 */
public final class CaptureCodeAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final Context context;
  public final String input;
  public final String layer;
  public final Handler handler;
  public final SwitchCallback callback;

  public CaptureCodeAction(
      Context context,
      String input,
      String layer,
      Handler handler,
      SwitchCallback callback,
      kotlin.coroutines.Continuation continuation) {
    super(2, continuation);
    this.context = context;
    this.input = input;
    this.layer = layer;
    this.handler = handler;
    this.callback = callback;
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
    Handler handler = this.handler;
    SwitchCallback callback = this.callback;
    // A fresh instance per invocation, with the same arguments and the new completion.
    return new CaptureCodeAction(this.context, this.input, this.layer, handler, callback, completion);
  }

  @Override
  public final Object invoke(Object value, Object value2) {
    kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) value2;
    // Runs the body at once on the calling thread and returns Unit rather than the body's result.
    CaptureCodeAction coroutineLambda = (CaptureCodeAction) create((kotlinx.coroutines.CoroutineScope) value, continuation);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    coroutineLambda.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object value) {
    // Starting as NoCapture means a terminal state or any thrown error still reports something to
    // the callback.
    CaptureResult callbackResult = NoCapture.INSTANCE;
    Context ctx = this.context;
    kotlin.coroutines.intrinsics.CoroutineSingletons s = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure(value);
    try {
      kotlin.jvm.internal.Intrinsics.checkNotNull(ctx);
      AffiliatePrefs prefs = new AffiliatePrefs(ctx);
      if (prefs.getAttributionState().isTerminal()) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("state is terminal — user input " + this.input + " not stored", "msg");
      } else {
        AffiliateCapture.captureReferral(ctx, prefs, this.input, this.layer);
        callbackResult = new AppliedResult(this.input);
      }
    } catch (Throwable t) {
      // A failure thrown inside captureReferral after it has written the code also lands here, so
      // the callback then gets NoCapture.
      AppLog.d("user capture failed: ", t.getMessage(), "msg");
    }
    // Posting outside the try means the callback is reached on every path.
    DispatchRunnable r = new DispatchRunnable(this.callback, 4, callbackResult);
    this.handler.post(r);
    return kotlin.Unit.INSTANCE;
  }
}
