package affiliate;

import android.content.Context;
import kotlinx.coroutines.CoroutineScope;


/**
 * Continuation state for {@link AffiliateDetector#checkInstallReferrer}.
 */
public final class PromptContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Context context;

  public PromptContinuation(kotlin.coroutines.Continuation completion) {
    super(completion);
  }

  public Object result;
  public int suspendFlags;

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Marks the call as a resumption.
    this.suspendFlags |= 0x80000000;
    CoroutineScope scope = AffiliateDetector.scope;
    // Static re-entry with null arguments; the saved context field travels with this continuation.
    return AffiliateDetector.checkInstallReferrer(null, null, this);
  }
}
