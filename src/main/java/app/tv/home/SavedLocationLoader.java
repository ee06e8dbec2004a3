package app.tv.home;

import android.content.Context;
import android.content.SharedPreferences;

public final class SavedLocationLoader extends ii.j_2 implements qi.p_2 {
    public final Context context;

    public SavedLocationLoader(Context context, gi.f_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final gi.f_2 create(Object value, gi.f_2 continuation) {
        return new SavedLocationLoader(this.context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SavedLocationLoader) this.create((bj.c0_2) scope, (gi.f_2) continuation)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ri.w_2.z(result);
        Context context = this.context;
        ri.k_2.g(context);
        // Always reads the application context's private (mode 0) "tv_prefs" file, whichever
        // Context was passed in.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("tv_prefs", 0);
        TvLocation location = null;
        // A location is returned only when both country and city are saved and not blank.
        String country = sharedPreferences.getString("location_country", null);
        if (country != null) {
            // A country rejected by zi.k_2.i0 counts as missing.
            if (zi.k_2.i0(country)) {
                country = null;
            }
            if (country != null) {
                // City is read only after a usable country, so a missing or rejected value on
                // either side gives null and never a partial location.
                String city = sharedPreferences.getString("location_city", null);
                if (city != null) {
                    if (zi.k_2.i0(city)) {
                        city = null;
                    }
                    if (city != null) {
                        location = new TvLocation(country, city);
                    }
                }
            }
        }
        // Null means there is no complete saved location.
        return location;
    }
}
