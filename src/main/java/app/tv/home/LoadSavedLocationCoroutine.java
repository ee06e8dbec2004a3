package app.tv.home;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/** Loads the saved TV location and looks up a server target for it. */
public final class LoadSavedLocationCoroutine extends SuspendLambda implements Function2 {

    public final Context $context;

    public final String $protocol;

    public LoadSavedLocationCoroutine(Context $context, Continuation $completion, String $protocol) {
        super(2, $completion);
        this.$context = $context;
        this.$protocol = $protocol;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new LoadSavedLocationCoroutine(this.$context, $completion, this.$protocol);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadSavedLocationCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);

        TvLocation tvLocationLoadSavedLocation;
        Context context = this.$context;
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("tv_prefs", 0);
        String country = sharedPref.getString("location_country", null);
        // A stored value for which zi.k_2.i0 returns true is treated as missing.
        if (country == null) {
            country = null;
        } else if (StringsKt.isBlank(country)) {
            country = null;
        }
        // A location is built only when both country and city remain; a saved city without a
        // country is ignored.
        if (country == null) {
            tvLocationLoadSavedLocation = null;
        } else {
            String city = sharedPref.getString("location_city", null);
            if (city == null) {
                city = null;
            } else if (StringsKt.isBlank(city)) {
                city = null;
            }
            if (city == null) {
                tvLocationLoadSavedLocation = null;
            } else {
                tvLocationLoadSavedLocation = new TvLocation(country, city);
            }
        }
        // ServerFinder is called even when nothing was restored, with a null location; the
        // location and the finder's result are returned together in a ci.g_2.
        return new Pair(tvLocationLoadSavedLocation, ServerFinder.findServer(this.$context, this.$protocol, tvLocationLoadSavedLocation));
    }
}
