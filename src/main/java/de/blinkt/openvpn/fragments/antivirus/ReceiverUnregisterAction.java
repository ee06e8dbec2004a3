/*
 * Callback that, when invoked, unregisters the given receiver from the given context and returns
 * ci.n_2.a.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.content.Context;

public final class ReceiverUnregisterAction implements qi.l_2 {
    public final Context context;
    public final PackageChangeReceiver receiver;

    public ReceiverUnregisterAction(bj.c0_2 jobScope, Context context, PackageChangeReceiver packageChangeReceiver) {
        this.context = context;
        this.receiver = packageChangeReceiver;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        Context context = this.context;
        PackageChangeReceiver packageChangeReceiver = this.receiver;
        try {
            // A throwable from unregisterReceiver, such as when the receiver is not registered, is
            // caught and handed to ri.w_2.g so it does not escape invoke.
            context.unregisterReceiver(packageChangeReceiver);
        } catch (Throwable th) {
            ri.w_2.g(th);
        }
        return ci.n_2.a;
    }
}
