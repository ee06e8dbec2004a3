/*
 * Suspend lambda that commits a newly chosen VPN protocol on the home screen while idle. It saves
 * the choice through VpnProtocols, records it as the fragment's pending map key, and asks the
 * server list view model to republish its cached servers. It then re-derives the map for that
 * protocol and logs the commit with the caller's tag. A failure while republishing is caught and
 * logged as a warning, so the map step still runs.
 */
package app.home;

import android.content.Context;

import bj.CoroutineScope;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;

import gi.Continuation;

import ii.SuspendLambda;

import java.util.Set;

import qi.Function2;

import ci.Result;
import ci.Unit;

import ri.Intrinsics;
import ri.ResultKt;

import vpn.VpnProtocols;

import a6.AppLog;

public final class CommitProtocolPref extends SuspendLambda implements Function2 {
    public final Context $context;
    public final HomeVariantAFragment this$0;
    public final ServerListViewModel vm;
    public final String $this_commit;
    public final String $tag;
    public Object result;

    public CommitProtocolPref(Context context, String str, HomeVariantAFragment homeVariantAFragment, String str2, ServerListViewModel serverListViewModel, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$this_commit = str;
        this.this$0 = homeVariantAFragment;
        this.$tag = str2;
        this.vm = serverListViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.$this_commit;
        ServerListViewModel serverListViewModel = this.vm;
        CommitProtocolPref commitProtocolPref = new CommitProtocolPref(this.$context, str, this.this$0, this.$tag, serverListViewModel, continuation);
        commitProtocolPref.result = obj;
        return commitProtocolPref;
    }

    /**
     * Creates a fresh instance, runs its body once, and returns Unit no matter what invokeSuspend
     * produced.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CommitProtocolPref commitProtocolPref = (CommitProtocolPref) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.a;
        commitProtocolPref.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.z(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.result;
        Set supported = VpnProtocols.SUPPORTED_PROTOCOLS;
        Context context = this.$context;
        Intrinsics.g(context);
        String str = this.$this_commit;
        VpnProtocols.setPreferredProtocol(context, str);
        HomeVariantAFragment fragment = this.this$0;
        // The fragment's pending key is set before the list is republished and the map re-derived,
        // so both later steps run with it already assigned.
        fragment.pendingMapKey = str;
        Unit unit = Unit.a;
        ServerListViewModel serverListViewModel = this.vm;
        Object outcome;
        // A null view model skips the republish step; only the preference, the pending key and the
        // map are updated.
        if (serverListViewModel != null) {
            try {
                serverListViewModel.publishCachedServers();
                outcome = unit;
            } catch (Throwable th) {
                outcome = ResultKt.g(th);
            }
        } else {
            outcome = null;
        }
        Throwable failure = Result.a(outcome);
        if (failure != null) {
            AppLog.w("reapplyProtocolFilter failed: ", failure.getMessage(), "HomeVariantAFragment");
        }
        // Runs even when republishing failed, because that exception was captured above instead of
        // being thrown.
        fragment.rederiveMap(str);
        Intrinsics.j("msg", AppLog.n("commit[", this.$tag, "]: pref=", str, " (idle) \u2192 list/map re-derived"));
        return unit;
    }
}
