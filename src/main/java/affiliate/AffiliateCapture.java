package affiliate;

import android.content.Context;

import app.shared.Analytics;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlin.Pair;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shared capture body: stores a captured code with its layer and starts attribution.
 */
public final class AffiliateCapture {
  /**
   * Shared scope for affiliate capture launches.
   */
  public static final CoroutineScope captureScope =
      CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

  /**
   * Persists a captured code, moves the user to {@link CodeHeldState}, then hands discovery
   * to {@link AffiliateManager#startAttribution}.
   */
  public static void captureReferral(Context context, AffiliatePrefs prefs, String code, String layer) {
    long now = System.currentTimeMillis();
    // The retry count goes back to 0, so a new code starts a fresh attempt cycle; apply is
    // asynchronous.
    prefs.prefs.edit()
      .putString(AffiliatePrefs.KEY_REFERRAL_CODE, code)
      .putLong(AffiliatePrefs.KEY_REFERRAL_TIMESTAMP, now)
      .putString(AffiliatePrefs.KEY_CAPTURE_LAYER, layer)
      .putInt(AffiliatePrefs.KEY_RETRY_COUNT, 0)
      .apply();
    // The state is written after the code fields, so code_held is set only once its code is in
    // place.
    prefs.setAttributionState(CodeHeldState.INSTANCE);
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("captured " + code + " (layer=" + layer + ") -> state=code_held", "msg");
    Analytics.logEvent("affiliate_referral_captured", MapsKt.mapOf(
      new Pair("code", code), new Pair("source", layer)
    ));
    AffiliateManager manager = AffiliateManager.INSTANCE;
    // Attribution starts last, after both the code and the state are stored.
    manager.startAttribution(context);
  }
}
