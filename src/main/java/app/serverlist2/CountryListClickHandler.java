/*
 * Click listener for the country list that first gives haptic feedback. Then, depending on kind,
 * it either opens the support contact flow with the server-list error origin or puts the fragment
 * into its loading state and requests a manual refresh.
 */
package app.serverlist2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment;

import kotlin.ResultKt;

import app.startup.SupportRouter;

public final class CountryListClickHandler implements View.OnClickListener {

    /**
     * 0 selects the support route, and any other value selects the refresh route.
     */
    public final int kind;

    public final CountryListFragment fragment;


    public CountryListClickHandler(CountryListFragment fragment, int kind) {
        this.kind=kind;
        this.fragment=fragment;
    }


    @Override
    public final void onClick(View v) {
        int i=kind;
        CountryListFragment fragment=this.fragment;
        switch (i) {
            case 0:
                // Feedback is attempted only when the view has it enabled. A SecurityException is
                // logged to Crashlytics, a failure of that logging is wrapped by createFailure and
                // dropped, and any other exception is ignored, so the click always goes on to its
                // action.
                if (v != null && v.isHapticFeedbackEnabled()) {
                    try {
                        v.performHapticFeedback(1);
                    } catch (SecurityException unused) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            ResultKt.createFailure(th);
                        }
                    } catch (Exception unused2) {
                        // ignored
                    }
                }
                FragmentActivity activity = fragment.getActivity();
                // getActivity returns null once the fragment is detached, and the support call is
                // then skipped.
                if (activity != null) {
                    SupportRouter.contactSupportWithMask(activity, SupportOrigin.SERVER_LIST_ERROR,null,60);
                }
                break;
            default:
                if (v != null && v.isHapticFeedbackEnabled()) {
                    try {
                        v.performHapticFeedback(1);
                    } catch (SecurityException unused) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            ResultKt.createFailure(th);
                        }
                    } catch (Exception unused2) {
                        // ignored
                    }
                }
                // The loading state is set before the refresh is requested.
                fragment.showLoading();
                fragment.manualRefresh();
                break;
        }
    }
}
