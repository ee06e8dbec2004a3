package app.home;

import android.content.Context;


import de.blinkt.openvpn.feature.home.HomeVariantAFragment;






import vpn.VpnProtocols;

import util.AppLog;

public final class LoadDeviceSummary extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final HomeVariantAFragment this$0;
    public final Context $context;

    public LoadDeviceSummary(HomeVariantAFragment homeVariantAFragment, Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = homeVariantAFragment;
        this.$context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadDeviceSummary(this.this$0, this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadDeviceSummary) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        Context context = this.$context;
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        String activeProtocol = VpnProtocols.getActiveProtocol(context);
        String preferredProtocol = VpnProtocols.getPreferredProtocol(context);
        String connectedProtocol = VpnProtocols.getConnectedProtocol(context);
        // A null connected protocol is replaced by "none", so the summary never shows null for it.
        String summary = AppLog.concat("pick=", preferredProtocol, ", live=", connectedProtocol == null ? "none" : connectedProtocol);
        return new kotlin.Pair(activeProtocol, summary);
    }
}
