/*
 * Keeps the locals of a suspended attribute call (owner, key, code, layer, prefs and context) plus
 * the label of the resume point, and on resumption calls attribute on the shared
 * AffiliateManager.instance with null arguments and itself as the continuation.
 */
package affiliate;

import android.content.Context;

import continuation.Continuation;
import suspending.ContinuationImpl;

/**
 * Continuation state for {@link AffiliateManager#attribute}.
 */
public final class ClaimCaptureContinuation extends ContinuationImpl {
  public AffiliateManager owner;
  public String captureKey;
  public String code;
  public String layer;
  public AffiliatePrefs prefs;
  public Context context;
  public int label;

  public ClaimCaptureContinuation(Continuation completion) {
    super(completion);
  }

  public Object result;
  public int suspendFlags;

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Marks the call as a resumption.
    this.suspendFlags |= 0x80000000;
    AffiliateManager manager = AffiliateManager.instance;
    return manager.attribute(null, null, null, this);
  }
}
