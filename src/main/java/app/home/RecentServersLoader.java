/*
 * Coroutine body that reads the recent-server list, stored as JSON under "recent_servers" in the
 * "vpn_connection_state" preferences, and parses it with Gson. A missing key, a null parse result
 * and any thrown error all yield an empty list, so the caller always gets a list. create stores
 * the scope it receives, and invoke runs the body immediately without suspending.
 */
package app.home;

import android.content.Context;

import com.google.gson.Gson;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.feature.home.HomeVariantAFragmentRecentServersType;

import java.util.List;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecentServersLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final HomeVariantAFragment fragment;
    public final Context context;

    public RecentServersLoader(HomeVariantAFragment homeVariantAFragment, Context context, Continuation continuation) {
        super(2, continuation);
        this.fragment = homeVariantAFragment;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RecentServersLoader recentServersLoader = new RecentServersLoader(this.fragment, this.context, continuation);
        recentServersLoader.scope = obj;
        return recentServersLoader;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((RecentServersLoader) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // value starts as the suspend marker only as a placeholder; every successful path below
        // overwrites it before it is returned.
        Object value = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.context;
        Object result;
        try {
            // Passing 0 opens the preferences with MODE_PRIVATE; an absent key returns null.
            String string = context.getSharedPreferences("vpn_connection_state", 0).getString("recent_servers", null);
            if (string != null) {
                // The element type comes from HomeVariantAFragmentRecentServersType's getType().
                // Malformed JSON makes Gson throw, and that is caught below.
                value = (List) new Gson().fromJson(string, new HomeVariantAFragmentRecentServersType().getType());
                if (value == null) {
                    value = CollectionsKt.emptyList();
                }
            } else {
                value = CollectionsKt.emptyList();
            }
            result = value;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A failure is not propagated; it collapses to the same empty list as a missing key.
        if (result instanceof Result.Failure) {
            return CollectionsKt.emptyList();
        }
        return result;
    }
}
