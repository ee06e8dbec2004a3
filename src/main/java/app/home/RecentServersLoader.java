package app.home;

import android.content.Context;

import com.google.gson.Gson;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment$refreshRecents$1$recents$1$1$1;

import java.util.List;

/**
 * Loads the recent servers list, stored as JSON in preferences.
 */
public final class RecentServersLoader extends ii.j_2 implements qi.p_2 {
    public Object scope;
    public final HomeVariantAFragment fragment;
    public final Context context;

    public RecentServersLoader(HomeVariantAFragment homeVariantAFragment, Context context, gi.f_2 continuation) {
        this.fragment = homeVariantAFragment;
        this.context = context;
        super(2, continuation);
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        RecentServersLoader recentServersLoader = new RecentServersLoader(this.fragment, this.context, continuation);
        recentServersLoader.scope = obj;
        return recentServersLoader;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((RecentServersLoader) create((bj.c0_2) obj, (gi.f_2) completion)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object value = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        bj.c0_2 coroutineScope = (bj.c0_2) this.scope;
        Context context = this.context;
        Object result;
        try {
            // A missing key, a null parse result or any failure, such as malformed JSON, all give
            // an empty list. Callers never get null or an exception.
            String string = context.getSharedPreferences("vpn_connection_state", 0).getString("recent_servers", null);
            if (string != null) {
                // The anonymous subclass keeps the list's generic element type at runtime, so Gson
                // builds the real element objects instead of maps.
                value = (List) new Gson().fromJson(string, new HomeVariantAFragment$refreshRecents$1$recents$1$1$1().getType());
                if (value == null) {
                    value = di.u_2.z;
                }
            } else {
                value = di.u_2.z;
            }
            result = value;
        } catch (Throwable th) {
            result = ri.w_2.g(th);
        }
        if (result instanceof ci.h) {
            return di.u_2.z;
        }
        return result;
    }
}
