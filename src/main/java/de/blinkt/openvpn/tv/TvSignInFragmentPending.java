// TvSignInFragment's line that waits: the sign-in again after the device-limit sheet's continue
// (kind 21 of the merged callback, which the tree's app.callbacks.DispatchCallback, an activity
// result callback, does not hold). This file is on left-out.txt; the line goes back into
// onViewCreated, after the password field's editor action, when that listener comes in.
package de.blinkt.openvpn.tv;

import app.callbacks.DispatchCallback;

final class TvSignInFragmentPending {
    void onViewCreated(TvSignInFragment fragment) {
        // It is registered against the view lifecycle owner, so the listener goes away with the
        // view and is registered again on the next onViewCreated.
        getParentFragmentManager().setFragmentResultListener("device_limit_continue", getViewLifecycleOwner(), new DispatchCallback(21, this));
    }
}
