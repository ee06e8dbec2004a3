package de.blinkt.openvpn.fragments.antivirus;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class ReceiverUnregisterAction implements Function1 {
    public final Context context;
    public final PackageChangeReceiver receiver;

    public ReceiverUnregisterAction(CoroutineScope jobScope, Context context, PackageChangeReceiver packageChangeReceiver) {
        this.context = context;
        this.receiver = packageChangeReceiver;
    }

    /**
     * The cause is ignored. unregisterReceiver throws if the receiver is not registered, so that
     * failure is caught here.
     */
    @Override
    public final Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        Context context = this.context;
        PackageChangeReceiver packageChangeReceiver = this.receiver;
        try {
            context.unregisterReceiver(packageChangeReceiver);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
