package affiliate;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;


/**
 * One-shot window-focus listener: the first time the window gains focus it detaches
 * itself and lets the tracker capture the pending referral for the activity.
 */
public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
  public final ActivityLifecycleTracker owner;
  public final Activity activity;
  public final View view;

  public WindowFocusListener(
    ActivityLifecycleTracker owner, Activity activity, View view
  ) {
    this.owner = owner;
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Focus loss is ignored, and the listener stays attached until focus is gained.
    if (!hasFocus) {
      return;
    }
    // A removal failure is swallowed so the capture below still runs; tryCapturePending itself
    // stops a second run.
    try {
      view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
    } catch (Throwable failure) {
      kotlin.ResultKt.createFailure(failure);
    }
    owner.tryCapturePending(activity);
  }
}
