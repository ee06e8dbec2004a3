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
 * Records that the claim prompt has been offered. Failures are only logged.
 */
public final class RecordClaimPromptAction extends SuspendLambda implements Function2 {
  public final Context context;

  public RecordClaimPromptAction(Context context, Continuation continuation) {
    super(2, continuation);
    this.context = context;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new RecordClaimPromptAction(this.context, completion);
  }

  @Override
  public final Object invoke(Object scope, Object value) {
    Continuation continuation = (Continuation) value;
    RecordClaimPromptAction coroutineLambda = (RecordClaimPromptAction) create((CoroutineScope) scope, continuation);
    Unit unit = Unit.INSTANCE;
    // The body runs directly inside invoke; it has no suspension point, so invoke returns once the
    // write is queued.
    coroutineLambda.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object value) {
    CoroutineSingletons s = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(value);
    try {
      Context ctx = this.context;
      Intrinsics.checkNotNull(ctx);
      // apply writes asynchronously; this action only ever sets the flag to true and never clears
      // it.
      new AffiliatePrefs(ctx).prefs.edit().putBoolean("affiliate_claim_prompt_shown", true).apply();
    } catch (Throwable t) {
      // Failures, including a null context, become a message and are not rethrown.
      Intrinsics.checkNotNullParameter("msg", "could not record claim-prompt offer: " + t.getMessage());
    }
    return Unit.INSTANCE;
  }
}
