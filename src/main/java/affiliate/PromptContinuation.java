/*
 * Keeps the context of a suspended checkInstallReferrer call and, on resumption, calls that static
 * method again with null arguments and itself as the continuation, the context being held in the
 * field.
 */
package affiliate;

import android.content.Context;

import continuation.Continuation;
import scope.ContextScope;
import suspending.ContinuationImpl;

/**
 * Continuation state for {@link AffiliateDetector#checkInstallReferrer}.
 */
public final class PromptContinuation extends ContinuationImpl {
  public Context context;

  public PromptContinuation(Continuation completion) {
    super(completion);
  }

  public Object result;
  public int suspendFlags;

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Marks the call as a resumption.
    this.suspendFlags |= 0x80000000;
    ContextScope scope = AffiliateDetector.scope;
    return AffiliateDetector.checkInstallReferrer(null, null, this);
  }
}
