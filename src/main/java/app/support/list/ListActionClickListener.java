/*
 * Click listener shared by the support list's buttons, with action choosing the behaviour. 0
 * records a write-to-us tap and opens a new support composer, 1 sends the support email, and 2
 * goes back through the back-press dispatcher reached from fragment.W(). Any other value refreshes
 * the view model. Every branch tries haptic feedback first, then runs its action.
 */
package app.support.list;

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;

/** Click handler for the support list buttons; the action index picks what a tap does after haptic feedback. */
public final class ListActionClickListener implements android.view.View.OnClickListener {
  public final int action;
  public final SupportListFragment fragment;

  public ListActionClickListener(SupportListFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(android.view.View v) {
    switch (action) {
      case 0: {
        // Feedback runs only for a non-null view with haptics enabled. A SecurityException is
        // logged to Crashlytics, a failure while logging goes to ri.w_2.g, and any other exception
        // is dropped, so the tap action below still runs.
        if (v != null && v.isHapticFeedbackEnabled()) {
          try {
            v.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
          } catch (SecurityException e) {
            try {
              com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
            } catch (Throwable t) {
              ri.w_2.g(t);
            }
          } catch (Exception ignored) {
          }
        }

        AnalyticsTracker.trackUiTap("support_write_to_us", null);
        // A fresh composer is built on each tap and handed to the fragment to show.
        de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment composer = app.dispatch.SupportHelper.newSupportComposer();
        fragment.openFragment(composer);
        break;
      }
      // Unlike action 0, actions 1, 2 and the default record no analytics tap.
      case 1:
        if (v != null && v.isHapticFeedbackEnabled()) {
          try {
            v.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
          } catch (SecurityException e) {
            try {
              com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
            } catch (Throwable t) {
              ri.w_2.g(t);
            }
          } catch (Exception ignored) {
          }
        }
        fragment.sendSupportEmail();
        break;
      case 2:
        if (v != null && v.isHapticFeedbackEnabled()) {
          try {
            v.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
          } catch (SecurityException e) {
            try {
              com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
            } catch (Throwable t) {
              ri.w_2.g(t);
            }
          } catch (Exception ignored) {
          }
        }
        fragment.W().getOnBackPressedDispatcher().c();
        break;
      default:
        if (v != null && v.isHapticFeedbackEnabled()) {
          try {
            v.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
          } catch (SecurityException e) {
            try {
              com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
            } catch (Throwable t) {
              ri.w_2.g(t);
            }
          } catch (Exception ignored) {
          }
        }
        // Every action value outside 0 to 2 lands here, negative ones included.
        fragment.getViewModel().refresh();
        break;
    }
  }
}
