/*
 * Coroutine body that writes the boolean affiliate_claim_prompt_shown as true into the affiliate
 * preferences file, marking that the claim prompt has been offered. It does nothing else and
 * returns Unit whether or not the write succeeds.
 */
package affiliate;

import android.content.Context;


/**
 * Records that the claim prompt has been offered. Failures are only logged.
 */
public final class RecordClaimPromptAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final Context context;

  public RecordClaimPromptAction(Context context, kotlin.coroutines.Continuation continuation) {
    super(2, continuation);
    this.context = context;
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
    return new RecordClaimPromptAction(this.context, completion);
  }

  @Override
  public final Object invoke(Object scope, Object value) {
    kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) value;
    // A fresh instance per call keeps the same context, and its body runs at once on the caller's
    // thread.
    RecordClaimPromptAction coroutineLambda = (RecordClaimPromptAction) create((kotlinx.coroutines.CoroutineScope) scope, continuation);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    coroutineLambda.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object value) {
    kotlin.coroutines.intrinsics.CoroutineSingletons s = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure(value);
    try {
      Context ctx = this.context;
      kotlin.jvm.internal.Intrinsics.checkNotNull(ctx);
      // apply queues the disk write, so a failure of the write itself never reaches the catch
      // below; clearReferral does not remove this key.
      new AffiliatePrefs(ctx).prefs.edit().putBoolean("affiliate_claim_prompt_shown", true).apply();
    } catch (Throwable t) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter("could not record claim-prompt offer: " + t.getMessage(), "msg");
    }
    return kotlin.Unit.INSTANCE;
  }
}
