/*
 * Coroutine body that reads a saved country and city from the tv_prefs preferences and builds a
 * TvLocation only if both are present and pass the zi.k_2.i0 check. It then calls
 * ServerFinder.findServer with the context, protocol and that location, which may be null. It
 * returns the location and the lookup result together in a ci.g_2.
 */
package app.tv.home;

import android.content.Context;
import android.content.SharedPreferences;

import app.tv.TvLocation;

/** Loads the saved TV location and looks up a server target for it. */
public final class LoadSavedLocationCoroutine extends ii.j_2 implements qi.p_2 {

    public final Context $context;

    public final String $protocol;

    /**
     * The completion is the second parameter and the protocol is the third, unlike the other
     * coroutines, which take only a context.
     */
    public LoadSavedLocationCoroutine(Context $context, gi.f_2 $completion, String $protocol) {
        super(2, $completion);
        this.$context = $context;
        this.$protocol = $protocol;
    }

    @Override
    public final gi.f_2 create(Object value, gi.f_2 $completion) {
        return new LoadSavedLocationCoroutine(this.$context, $completion, this.$protocol);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadSavedLocationCoroutine) create((bj.c0_2) p1, (gi.f_2) p2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        // Runs on the resume value before any preferences are read.
        ri.w_2.z($result);

        TvLocation tvLocationLoadSavedLocation;
        Context context = this.$context;
        ri.k_2.j("context", context);
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("tv_prefs", 0);
        String country = sharedPref.getString("location_country", null);
        if (country == null) {
            country = null;
        } else if (zi.k_2.i0(country)) {
            country = null;
        }
        if (country == null) {
            tvLocationLoadSavedLocation = null;
        } else {
            // The city is read only once a country is found; the same i0 check applies.
            String city = sharedPref.getString("location_city", null);
            if (city == null) {
                city = null;
            } else if (zi.k_2.i0(city)) {
                city = null;
            }
            if (city == null) {
                tvLocationLoadSavedLocation = null;
            } else {
                // A location exists only when both values survive the checks; for example, a
                // country with no stored city gives null.
                tvLocationLoadSavedLocation = new TvLocation(country, city);
            }
        }
        // findServer is called even when the location is null, so a server lookup happens whether
        // or not a location was saved.
        return new ci.g_2(tvLocationLoadSavedLocation, ServerFinder.findServer(this.$context, this.$protocol, tvLocationLoadSavedLocation));
    }
}
