/*
 * Maps the attribution state to and from one string in a private SharedPreferences file, keeping
 * the pending-retry attempt under a separate int key. It also holds the referral code, timestamp,
 * layer and retry-count keys that clearReferral removes together. Reads fall back to
 * NeverCheckedState, and every write goes through apply, so it reaches disk asynchronously.
 */
package affiliate;

import android.content.Context;
import android.content.SharedPreferences;

import coroutine.NotificationUpdater;

import java.util.concurrent.TimeUnit;

/**
 * SharedPreferences storage for the captured referral code, its capture timestamp and
 * layer, and the attribution state.
 */
public final class AffiliatePrefs {
  public final SharedPreferences prefs;

  public AffiliatePrefs(Context context) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
    // Mode 0 is MODE_PRIVATE; going through the application context means the passed context
    // itself is not kept.
    prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
  }

  /** Reads the stored attribution state; a missing or unknown value reads as {@link NeverCheckedState}. */
  public NotificationUpdater getAttributionState() {
    SharedPreferences prefs = this.prefs;
    String raw = prefs.getString(KEY_ATTRIBUTION_STATE, null);
    // The attempt is read up front but used only for pending_retry; an absent key gives 0, so a
    // stored pending_retry with no attempt reads as PendingRetryState(0).
    int attempt = prefs.getInt(KEY_ATTRIBUTION_STATE_ATTEMPT, 0);
    if (raw != null) {
      switch (raw) {
        case STATE_CODE_HELD:
          return CodeHeldState.INSTANCE;
        case STATE_ATTRIBUTED:
          return AttributedState.INSTANCE;
        case STATE_DECLINED:
          return DeclinedState.INSTANCE;
        case STATE_PENDING_RETRY:
          return new PendingRetryState(attempt);
        case STATE_EXHAUSTED:
          return ExhaustedState.INSTANCE;
        default:
          break;
      }
    }
    // Null, an unknown string and never_checked itself, which has no case above, all end here.
    return NeverCheckedState.INSTANCE;
  }

  public void setAttributionState(NotificationUpdater state) {
    SharedPreferences.Editor editor = prefs.edit();
    String raw;
    if (state instanceof NeverCheckedState) {
      raw = STATE_NEVER_CHECKED;
    } else if (state instanceof PendingRetryState) {
      raw = STATE_PENDING_RETRY;
    } else if (state instanceof CodeHeldState) {
      raw = STATE_CODE_HELD;
    } else if (state instanceof AttributedState) {
      raw = STATE_ATTRIBUTED;
    } else if (state instanceof DeclinedState) {
      raw = STATE_DECLINED;
    } else {
      // Any other NotificationUpdater subclass throws instead of being stored, so a new state
      // needs a branch here and in the reader.
      if (!(state instanceof ExhaustedState)) throw new kotlin.NoWhenBranchMatchedException();
      raw = STATE_EXHAUSTED;
    }
    editor.putString(KEY_ATTRIBUTION_STATE, raw);
    // Other states leave the attempt key as it was; it is read back only with pending_retry, so a
    // stale value is ignored.
    if (state instanceof PendingRetryState) {
      editor.putInt(KEY_ATTRIBUTION_STATE_ATTEMPT, ((PendingRetryState) state).attempt);
    }
    editor.apply();
  }

  /**
   * Leaves the attribution state and the claim-prompt flag untouched.
   */
  public void clearReferral() {
    prefs.edit().remove(KEY_REFERRAL_CODE).remove(KEY_REFERRAL_TIMESTAMP).remove(KEY_CAPTURE_LAYER)
        .remove(KEY_RETRY_COUNT).apply();
  }

  static final String PREFS_NAME = "affiliate_prefs";
  static final String KEY_REFERRAL_CODE = "affiliate_referral_code";
  static final String KEY_REFERRAL_TIMESTAMP = "affiliate_referral_timestamp";
  /** Which capture layer stored the referral code. */
  static final String KEY_CAPTURE_LAYER = "affiliate_capture_layer";
  /** The attribution-state key; see {@link #getAttributionState} and {@link #setAttributionState}. */
  static final String KEY_ATTRIBUTION_STATE = "affiliate_attribution_state";
  static final String KEY_ATTRIBUTION_STATE_ATTEMPT = "affiliate_attribution_state_attempt";

  static final String KEY_RETRY_COUNT = "affiliate_attribution_retry_count";

  // Stored values of the attribution state.
  static final String STATE_NEVER_CHECKED = "never_checked";
  static final String STATE_PENDING_RETRY = "pending_retry";
  static final String STATE_ATTRIBUTED = "attributed";
  static final String STATE_DECLINED = "declined";
  static final String STATE_EXHAUSTED = "exhausted";
  static final String STATE_CODE_HELD = "code_held";

  public static final int INITIAL_RETRY_COUNT = 0;
  /**
   * 30 days, that is 2,592,000,000 milliseconds.
   */
  public static final long RETRY_WINDOW_MILLIS = TimeUnit.DAYS.toMillis(30);
}
