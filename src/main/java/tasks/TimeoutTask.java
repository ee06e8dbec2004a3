package tasks;

import de.blinkt.openvpn.tv.TvHomeFragment;

import vpn.VpnService2;

/**
 * A timeout the shrinker merged by kind. Kind 21, posted on the TV home's root view when a connect
 * is asked for: if the tunnel has not reported starting by then, the home stops waiting and shows
 * the VPN's current state again.
 */
public final class TimeoutTask implements Runnable {
    public final int kind;
    public final Object target;

    public TimeoutTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 21) {
            TvHomeFragment fragment = (TvHomeFragment) target;
            fragment.pending = false;
            fragment.render(VpnService2.state.getValue());
        }
    }
}
