package app.home;

import android.content.Context;


import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;



import java.util.Set;


import ci.Result;


import vpn.VpnProtocols;

import util.AppLog;

public final class CommitProtocolPref extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final Context $context;
    public final HomeVariantAFragment this$0;
    public final ServerListViewModel vm;
    public final String $this_commit;
    public final String $tag;
    public Object result;

    public CommitProtocolPref(Context context, String str, HomeVariantAFragment homeVariantAFragment, String str2, ServerListViewModel serverListViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$this_commit = str;
        this.this$0 = homeVariantAFragment;
        this.$tag = str2;
        this.vm = serverListViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        String str = this.$this_commit;
        ServerListViewModel serverListViewModel = this.vm;
        CommitProtocolPref commitProtocolPref = new CommitProtocolPref(this.$context, str, this.this$0, this.$tag, serverListViewModel, continuation);
        commitProtocolPref.result = obj;
        return commitProtocolPref;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CommitProtocolPref commitProtocolPref = (CommitProtocolPref) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // invoke discards the value of invokeSuspend and always returns Unit.
        commitProtocolPref.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.result;
        Set supported = VpnProtocols.SUPPORTED_PROTOCOLS;
        Context context = this.$context;
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        String str = this.$this_commit;
        // The preference is stored before the map key is set and before the list and map refresh
        // below, so those steps run with it already in place.
        VpnProtocols.setPreferredProtocol(context, str);
        HomeVariantAFragment fragment = this.this$0;
        // Set before rederiveMap, so the fragment already holds the new key while the map is
        // re-derived.
        fragment.pendingMapKey = str;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ServerListViewModel serverListViewModel = this.vm;
        Object outcome;
        if (serverListViewModel != null) {
            // A throwing republish is caught and only logged, and the map is still re-derived
            // afterwards.
            try {
                serverListViewModel.publishCachedServers();
                outcome = unit;
            } catch (Throwable th) {
                outcome = kotlin.ResultKt.createFailure(th);
            }
        } else {
            // Without a view model the republish step is skipped.
            outcome = null;
        }
        Throwable failure = Result.a(outcome);
        if (failure != null) {
            AppLog.w("reapplyProtocolFilter failed: ", failure.getMessage(), "HomeVariantAFragment");
        }
        fragment.rederiveMap(str);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(AppLog.concat("commit[", this.$tag, "]: pref=", str, " (idle) \u2192 list/map re-derived"), "msg");
        return unit;
    }
}
