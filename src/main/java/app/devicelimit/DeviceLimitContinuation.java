/*
 * Keeps the suspended state of a DeviceLimitViewModel.d call. On resumption, invokeSuspend stores
 * the delivered result in input and calls d again with this object, so d can continue from where
 * it paused.
 */
package app.devicelimit;

import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitViewModel;

public final class DeviceLimitContinuation extends ii.c_2 {
    public DeviceLimitViewModel callback;
    public Object input;
    public int unused;
    public final DeviceLimitViewModel receiver;

    public DeviceLimitContinuation(DeviceLimitViewModel deviceLimitViewModel, ii.c_2 continuation) {
        super(continuation);
        this.receiver = deviceLimitViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Flags the call as a resumption before re-entering the suspending function.
        this.unused |= Integer.MIN_VALUE;
        return DeviceLimitViewModel.d(this.receiver, this);
    }
}
