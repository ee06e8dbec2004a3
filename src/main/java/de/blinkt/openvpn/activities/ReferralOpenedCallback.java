package de.blinkt.openvpn.activities;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import de.blinkt.openvpn.vpnservice.engine.XrayVpnService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A task the shrinker merged by kind. Kind 1, queued by XrayVpnService.onDestroy, releases the
 * native Xray core of the destroyed service (killing the process when the tun fd could not be
 * freed otherwise). Kind 0 is the referral page's popup gate check (TaggedRunnable kind 11): the
 * post-paywall referral page still counts as shown.
 */
public final class ReferralOpenedCallback implements Function0<Object> {
    public final Object target;
    public final long value;
    public final int kind;

    public ReferralOpenedCallback(Object target, long value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 0) {
            MainActivity mainActivity = (MainActivity) target;
            // A destroyed activity gives false. Within 1500 ms of the open the page counts as
            // shown (its fragment may not be added yet); after that only while a ReferFriend
            // fragment is visible.
            if (mainActivity.isDestroyed()) {
                return false;
            }
            if (SystemClock.elapsedRealtime() - value < 1500L) {
                return true;
            }
            Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentByTag("ReferFriend");
            return fragment != null && fragment.isVisible();
        }
        if (kind == 1) {
            XrayVpnService service = (XrayVpnService) target;
            if (service.stopXray("onDestroy")) {
                XrayVpnService.Companion.killProcessToReleaseFd("onDestroy");
            }
        }
        return Unit.INSTANCE;
    }
}
