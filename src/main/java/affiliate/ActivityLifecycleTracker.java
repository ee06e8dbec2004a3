package affiliate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Waits for the first resumed activity whose window has focus, then unregisters itself
 * and starts the install-referrer check once per process.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  /** Set once the pending capture has been attempted. */
  public boolean captured;

  public final Application application;

  public ActivityLifecycleTracker(Application application) {
    this.application = application;
  }

  /**
   * Detaches the tracker and captures the pending referral. Idempotent.
   */
  public final void tryCapturePending(Activity activity) {
    // The flag is set before any work, so a failure later in this method still counts as attempted
    // and repeat calls do nothing.
    if (captured) {
      return;
    }
    captured = true;
    try {
      // Unregistering stops further onActivityResumed calls; if it fails, the captured flag still
      // blocks reruns.
      application.unregisterActivityLifecycleCallbacks(this);
    } catch (Throwable failure) {
      kotlin.ResultKt.createFailure(failure);
    }
    // Only one install check may run at a time.
    if (!AffiliateDetector.installCheckRunning.compareAndSet(false, true)) {
      return;
    }
    // Only the application context goes to the coroutine, so it holds no reference to the
    // activity.
    Context applicationContext = activity.getApplicationContext();
    BuildersKt.launch(
      AffiliateDetector.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> AutoDetectCoroutineKt.autoDetectCoroutine(applicationContext, c)
    );
  }

  /**
   * The remaining callbacks only null-check their parameters; no other lifecycle event affects
   * capture.
   */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override
  public void onActivityStarted(Activity activity) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
  }

  /**
   * Captures right away when the resumed activity already has window focus; otherwise
   * waits for the window to gain focus.
   */
  @Override
  public void onActivityResumed(Activity activity) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    // Early exit once captured; tryCapturePending would return anyway.
    if (captured) {
      return;
    }
    if (activity.hasWindowFocus()) {
      tryCapturePending(activity);
      return;
    }
    // Without a window or decor view nothing is attached, and capture waits for a later resume.
    Window window = activity.getWindow();
    if (window != null) {
      View decorView = window.getDecorView();
      if (decorView != null) {
        // Each unfocused resume adds another listener; each removes itself on focus, and the
        // captured flag keeps capture to one run.
        decorView.getViewTreeObserver().addOnWindowFocusChangeListener(
          new WindowFocusListener(this, activity, decorView)
        );
      }
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override
  public void onActivityStopped(Activity activity) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outState, "outState");
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
  }
}
