package app.tv.home;

import android.content.Context;

import com.google.gson.Gson;

import analytics.AnalyticsRepository;

import de.blinkt.openvpn.auth2.model.UserDto;

/** Reads the signed-in user's e-mail from the stored profile; null if missing or unreadable. */
public final class ReadEmailCoroutine extends ii.j_2 implements qi.p_2 {
    public Object L$0;

    public final Context $context;

    public ReadEmailCoroutine(Context $context, gi.f_2 $completion) {
        super(2, $completion);
        this.$context = $context;
    }

    @Override
    public final gi.f_2 create(Object value, gi.f_2 $completion) {
        ReadEmailCoroutine coroutine = new ReadEmailCoroutine(this.$context, $completion);
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ReadEmailCoroutine) create((bj.c0_2) p1, (gi.f_2) p2)).invokeSuspend(ci.n_2.a);
    }

    /**
     * Does the same lookup as the e-mail step in LoadAccountCoroutine, so keep the key and the
     * parsing the same in both.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z($result);
        bj.c0_2 coroutineScope = (bj.c0_2) this.L$0;
        Context context = this.$context;
        Object email;
        try {
            ri.k_2.g(context);
            Context appContext = context.getApplicationContext();
            ri.k_2.i("appContext", appContext);
            AnalyticsRepository prefsRepo = new AnalyticsRepository(appContext, 8);
            Gson gson = new Gson();
            // A missing key and JSON that Gson cannot parse both end as a null e-mail.
            String profileJson = prefsRepo.getString("v2_user_profile");
            UserDto profile;
            if (profileJson != null) {
                try {
                    profile = gson.fromJson(profileJson, UserDto.class);
                } catch (Exception e) {
                    profile = null;
                }
            } else {
                profile = null;
            }
            if (profile != null) {
                email = profile.getEmail();
            } else {
                email = null;
            }
        } catch (Throwable th) {
            // Anything thrown while reaching the application context or the repository goes to
            // ri.w_2.g instead of propagating.
            email = ri.w_2.g(th);
        }
        // A ci.h result is returned as null, so callers only ever see a String or null.
        return email instanceof ci.h ? null : email;
    }
}
