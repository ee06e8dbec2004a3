/*
 * Suspend lambda that reads the VPN protocol state for the home screen. It returns a Pair of the
 * active protocol and a summary string built from the preferred protocol and the connected one.
 */
package app.home;

import android.content.Context;

import bj.CoroutineScope;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;

import gi.Continuation;

import ii.SuspendLambda;

import qi.Function2;

import ci.Pair;
import ci.Unit;

import ri.Intrinsics;
import ri.ResultKt;

import vpn.VpnProtocols;

import a6.AppLog;

public final class LoadDeviceSummary extends SuspendLambda implements Function2 {
    public final HomeVariantAFragment this$0;
    public final Context $context;

    public LoadDeviceSummary(HomeVariantAFragment homeVariantAFragment, Context context, Continuation continuation) {
        super(2, continuation);
        this.this$0 = homeVariantAFragment;
        this.$context = context;
    }

    /**
     * The incoming scope argument is ignored; each creation just binds the same fragment and
     * context to the new continuation.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadDeviceSummary(this.this$0, this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadDeviceSummary) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.z(obj);
        Context context = this.$context;
        Intrinsics.g(context);
        String activeProtocol = VpnProtocols.getActiveProtocol(context);
        String preferredProtocol = VpnProtocols.getPreferredProtocol(context);
        // Null when no protocol is connected; the summary then uses the literal none in its place.
        String connectedProtocol = VpnProtocols.getConnectedProtocol(context);
        String summary = AppLog.m("pick=", preferredProtocol, ", live=", connectedProtocol == null ? "none" : connectedProtocol);
        return new Pair(activeProtocol, summary);
    }
}
