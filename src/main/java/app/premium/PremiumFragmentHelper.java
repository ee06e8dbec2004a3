/*
 * Gates fragment actions behind premium checks by launching coroutines in the scope of the
 * fragment's view lifecycle. launchPremiumGate and launchWithState both return at once if the
 * fragment has no view lifecycle owner, so the launched work is tied to a live view.
 * checkAutoConnect first reads a stored preference. It falls back to the premium gate only when
 * auto-connect is off or the preference cannot be read.
 */
package app.premium;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import coroutines.CoroutineLauncher;
import functions.ZeroArgAction;
import lang.Failure;
import app.home.HomeMenuAction;
import prefs.PrefsStore;
import ri.Intrinsics;
import runtime.ResultHelpers;
import app.singletons.SharedInstanceFactory;

public final class PremiumFragmentHelper {

    public static void launchPremiumGate(Fragment fragment, String str, ZeroArgAction zeroArgAction) {
        SharedInstanceFactory sharedInstanceFactory = new SharedInstanceFactory(24);
        Intrinsics.checkNotNullParameter("fragment", fragment);
        // A null owner means the view is not created yet or is already destroyed, so there is no
        // scope to launch in and nothing runs.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) fragment.mViewLifecycleOwnerLiveData.getValue();
        if (lifecycleOwner == null) {
            return;
        }
        // requireContext throws if the fragment is not attached. The application context passed on
        // does not belong to the fragment's own context.
        Context applicationContext = fragment.requireContext().getApplicationContext();
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), null, 0, new PremiumFeatureGate(fragment, str, zeroArgAction, sharedInstanceFactory, applicationContext, null), 3);
    }

    public static void checkAutoConnect(Fragment fragment, ZeroArgAction zeroArgAction) {
        Intrinsics.checkNotNullParameter("fragment", fragment);
        Object obj;
        try {
            PrefsStore prefsStore = PrefsStore.Companion.get(fragment.requireContext());
            boolean z = false;
            try {
                // A read error is logged and leaves z false, so the premium gate path runs.
                z = prefsStore.prefs().getBoolean("auto_connect_enabled", false);
            } catch (Exception e2) {
                Log.e("AutoConnectPrefs", "Error checking auto-connect enabled state", e2);
            }
            obj = Boolean.valueOf(z);
        } catch (Throwable th) {
            // A failure from PrefsStore.Companion.get, such as requireContext throwing, is wrapped
            // so it is treated as false below.
            obj = ResultHelpers.createFailure(th);
        }
        Boolean bool = Boolean.FALSE;
        // Example: preference true runs the action directly. False, a missing key or any failure
        // launches the gate with the key "auto_connect".
        if ((Boolean) (obj instanceof Failure ? bool : obj)) {
            zeroArgAction.invoke();
        } else {
            launchPremiumGate(fragment, "auto_connect", zeroArgAction);
        }
    }

    public static void launchWithState(Fragment fragment, HomeMenuAction homeMenuAction) {
        LifecycleOwner lifecycleOwner = (LifecycleOwner) fragment.mViewLifecycleOwnerLiveData.getValue();
        if (lifecycleOwner == null) {
            return;
        }
        Context applicationContext = fragment.requireContext().getApplicationContext();
        // Uses the same view lifecycle guard as launchPremiumGate, but hands the menu action to a
        // different gate coroutine.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), null, 0, new IxroLixFeatureGate(fragment, homeMenuAction, applicationContext, null), 3);
    }
}
