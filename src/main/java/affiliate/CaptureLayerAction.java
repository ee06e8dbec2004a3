package affiliate;

import android.content.Context;

import continuation.Continuation;
import core.Unit;
import coroutine.CoroutineScope;
import functions.Function2;
import coroutines.internal.CoroutineSingletons;
import ri.Intrinsics;
import ri.ResultKt;
import suspending.SuspendLambda;

/**
 * Stores a code captured by a capture layer unless the attribution state is terminal.
 * Failures are only logged.
 */
public final class CaptureLayerAction extends SuspendLambda implements Function2 {
  public final Context context;
  public final String code;
  public final String layer;

  public CaptureLayerAction(Context context, String code, String layer, Continuation continuation) {
    super(2, continuation);
    this.context = context;
    this.code = code;
    this.layer = layer;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    String code = this.code;
    String layer = this.layer;
    return new CaptureLayerAction(this.context, code, layer, completion);
  }

  @Override
  public final Object invoke(Object scope, Object value) {
    Continuation continuation = (Continuation) value;
    CaptureLayerAction coroutineLambda = (CaptureLayerAction) create((CoroutineScope) scope, continuation);
    Unit unit = Unit.INSTANCE;
    // The body runs synchronously inside invoke; nothing in it suspends.
    coroutineLambda.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object value) {
    Unit unit = Unit.INSTANCE;
    Context ctx = this.context;
    String captureLayer = this.layer;
    CoroutineSingletons s = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(value);
    try {
      Intrinsics.checkNotNull(ctx);
      AffiliatePrefs prefs = new AffiliatePrefs(ctx);
      // A terminal state drops the code without touching the stored referral fields.
      if (prefs.getAttributionState().isTerminal()) {
        Intrinsics.checkNotNullParameter("msg", "state is terminal — ignoring captured code " + this.code + " (layer=" + captureLayer + ")");
        return unit;
      }
      // A new capture overwrites any earlier code, timestamp and layer, and restarts attribution.
      AffiliateCapture.captureReferral(ctx, prefs, this.code, captureLayer);
    } catch (Throwable t) {
      Intrinsics.checkNotNullParameter("msg", "capture failed for layer=" + captureLayer + ": " + t.getMessage());
    }
    return unit;
  }
}
