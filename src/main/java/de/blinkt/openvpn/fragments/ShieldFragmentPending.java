// Left out of the build: members of ShieldFragment (ShieldFragment.java) that wait on
// de.blinkt.openvpn.ui.DialogShowKt and the Shield tool sheets. Moved unchanged.
package de.blinkt.openvpn.fragments;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.dispatch.PrefsInitializer;

import de.blinkt.openvpn.ui.DialogShowKt;

public final class ShieldFragmentPending {
    public final void showDialogWhenResumed(final BottomSheetDialogFragment bottomSheetDialogFragment, String tag) {
        // getViewLifecycleOwner throws when there is no view, so this returns early.
        if (this.mView == null) return;
        DialogShowKt.showWhenResumed(getViewLifecycleOwner(), new ShieldAction(this, 4), tag, new PrefsInitializer(8, bottomSheetDialogFragment));
    }

}
