/*
 * Packs two unrelated parameterless callbacks into one Lambda0, chosen by kind. Kind 0 reports
 * whether a MainActivity should still count as showing something, and any other kind runs shutdown
 * reporting for an XrayVpnService. The context is cast to whatever type the kind needs, so the
 * caller must pair each kind with the matching context, or invoke throws ClassCastException.
 */
package de.blinkt.openvpn.activities;

import android.content.ContextWrapper;
import android.os.SystemClock;

import basics.UnitValue;
import de.blinkt.openvpn.vpnservice.engine.XrayVpnService;
import lambdas.Lambda0;

public final class ActivityStateCallable implements Lambda0 {

    public final int kind;

    public final ContextWrapper context;

    public final long startTime;

    public ActivityStateCallable(ContextWrapper contextWrapper, long j, int i3) {
        this.kind = i3;
        this.context = contextWrapper;
        this.startTime = j;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                boolean shown;
                MainActivity mainActivity = (MainActivity) this.context;
                if (!mainActivity.isDestroyed()) {
                    shown = true;
                    // Within 1500 ms of startTime the result stays true whatever the fragments
                    // are. For example, startTime 10000 and now 11200 gives 1200, which is below
                    // 1500, so the result is true.
                    if (SystemClock.elapsedRealtime() - this.startTime >= 1500L) {
                        androidx.fragment.app.w_2 fragment = mainActivity.getSupportFragmentManager().C("ReferFriend");
                        // Once that window has passed, the result is true only when C finds a
                        // fragment for "ReferFriend" and that fragment's C() returns true.
                        if (fragment == null || !fragment.C()) {
                            shown = false;
                        }
                    }
                } else {
                    shown = false;
                }
                return shown;
            }
            default: {
                XrayVpnService xrayVpnService = (XrayVpnService) this.context;
                int i3 = XrayVpnService.INIT_MARKER;
                // The result of markStopping is kept so that notifyStopped fires only when it
                // returned true. reportState runs in both cases, with startTime.
                boolean wasRunning = xrayVpnService.markStopping("service destroyed");
                xrayVpnService.reportState(false, "service destroyed", "released", this.startTime);
                if (wasRunning) {
                    XrayVpnService.notifyStopped("service destroyed");
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
