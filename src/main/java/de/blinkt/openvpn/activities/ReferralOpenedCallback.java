package de.blinkt.openvpn.activities;

import de.blinkt.openvpn.vpnservice.engine.XrayVpnService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A task the shrinker merged by kind. Kind 1, queued by XrayVpnService.onDestroy, releases the
 * native Xray core of the destroyed service (killing the process when the tun fd could not be
 * freed otherwise). Kind 0 belongs to the referral page's popup gate (app.dispatch.TaskRunner),
 * which is not built yet.
 */
public final class ReferralOpenedCallback implements Function0<Unit> {
    public final Object target;
    public final long value;
    public final int kind;

    public ReferralOpenedCallback(Object target, long value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        if (kind == 1) {
            XrayVpnService service = (XrayVpnService) target;
            if (service.stopXray("onDestroy")) {
                XrayVpnService.Companion.killProcessToReleaseFd("onDestroy");
            }
        }
        return Unit.INSTANCE;
    }
}
