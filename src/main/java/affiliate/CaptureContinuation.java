/*
 * Holds the state of a suspended checkPendingReferral call across resumptions: the lock, code,
 * prefs and context fields keep values between suspension points, and invokeSuspend re-enters the
 * method with this object in place of fresh arguments.
 */
package affiliate;

import android.content.Context;

import suspending.ContinuationImpl;
import sync.ReferralLock;

/**
 * Continuation state for {@link AffiliateManager#checkPendingReferral}.
 */
public final class CaptureContinuation extends ContinuationImpl {
  public final AffiliateManager owner;
  public ReferralLock captureKey;
  public String code;
  public AffiliatePrefs prefs;
  public Context context;

  public CaptureContinuation(AffiliateManager manager, ContinuationImpl completion) {
    super(completion);
    this.owner = manager;
  }

  public Object result;
  public int suspendFlags;

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Marks the call as a resumption.
    this.suspendFlags |= 0x80000000;
    return owner.checkPendingReferral(null, this);
  }
}
