/*
 * The members and kinds of app.serverlist2.CountryListClickHandler (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into CountryListClickHandler when what it uses comes in.
 */
package app.serverlist2;

import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;
import app.startup.SupportRouter;
import androidx.fragment.app.FragmentActivity;

final class CountryListClickHandlerPending {

    // cases of: public final void onClick(View v)
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Haptic failure must not stop the click action. A SecurityException is logged to
                // Crashlytics, and that logging is itself guarded. Other exceptions are dropped.
                if (v != null && v.isHapticFeedbackEnabled()) {
                    try {
                        v.performHapticFeedback(1);
                    } catch (SecurityException unused) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            kotlin.ResultKt.createFailure(th);
                        }
                    } catch (Exception unused2) {
                        // ignored
                    }
                }
                FragmentActivity activity = fragment.getActivity();
                // Nothing opens when there is no activity.
                if (activity != null) {
                    SupportRouter.contactSupportWithMask(activity, SupportOrigin.SERVER_LIST_ERROR,null,60);
                }
                break;
        }
    }

}
