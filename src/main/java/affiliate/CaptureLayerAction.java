/*
 * Runs the automatic capture of a code found by a capture layer as a coroutine body. It reads the
 * attribution state from fresh preferences and returns without storing when that state is
 * terminal; otherwise it stores the code and layer through AffiliateCapture, which also starts
 * attribution. Unlike the manual path, nothing is reported back to a caller.
 */
package affiliate;

import android.content.Context;


/**
 * Stores a code captured by a capture layer unless the attribution state is terminal.
 * Failures are only logged.
 */
public final class CaptureLayerAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final Context context;
  public final String code;
  public final String layer;

  public CaptureLayerAction(Context context, String code, String layer, kotlin.coroutines.Continuation continuation) {
    super(2, continuation);
    this.context = context;
    this.code = code;
    this.layer = layer;
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
    String code = this.code;
    String layer = this.layer;
    return new CaptureLayerAction(this.context, code, layer, completion);
  }

  @Override
  public final Object invoke(Object scope, Object value) {
    kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) value;
    // Runs the body immediately on the caller's thread and returns Unit, discarding what the body
    // returns.
    CaptureLayerAction coroutineLambda = (CaptureLayerAction) create((kotlinx.coroutines.CoroutineScope) scope, continuation);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    coroutineLambda.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object value) {
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    Context ctx = this.context;
    String captureLayer = this.layer;
    kotlin.coroutines.intrinsics.CoroutineSingletons s = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure(value);
    try {
      kotlin.jvm.internal.Intrinsics.checkNotNull(ctx);
      AffiliatePrefs prefs = new AffiliatePrefs(ctx);
      if (prefs.getAttributionState().isTerminal()) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("state is terminal — ignoring captured code " + this.code + " (layer=" + captureLayer + ")", "msg");
        // Returning here keeps a new code from overwriting anything once attribution has reached a
        // final state.
        return unit;
      }
      AffiliateCapture.captureReferral(ctx, prefs, this.code, captureLayer);
    } catch (Throwable t) {
      // Any failure, including one thrown inside captureReferral after the code was written, ends
      // here and the body still returns Unit.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter("capture failed for layer=" + captureLayer + ": " + t.getMessage(), "msg");
    }
    return unit;
  }
}
