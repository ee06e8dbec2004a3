/*
 * Coroutine body that reads the saved TV location from the "tv_prefs" preferences and returns a
 * TvLocation, or null when none is saved. create builds a fresh copy bound to a new continuation,
 * and invoke builds one and runs invokeSuspend at once with Unit. The body has no suspension
 * point, so the whole result comes back from that single call.
 */
package app.tv.home;

import app.tv.TvLocation;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class SavedLocationLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public SavedLocationLoader(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SavedLocationLoader(this.context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SavedLocationLoader) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume result before any preferences are read.
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        // Going through the application context opens the same preferences file whatever context
        // was passed; mode 0 is private mode.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("tv_prefs", 0);
        TvLocation location = null;
        // A location is returned only when both country and city are saved and not blank.
        String country = sharedPreferences.getString("location_country", null);
        if (country != null) {
            // Whitespace-only text such as "  " counts as missing, the same as an absent key.
            if (StringsKt.isBlank(country)) {
                country = null;
            }
            if (country != null) {
                String city = sharedPreferences.getString("location_city", null);
                if (city != null) {
                    if (StringsKt.isBlank(city)) {
                        city = null;
                    }
                    if (city != null) {
                        location = new TvLocation(country, city);
                    }
                }
            }
        }
        // For example, a saved country "X" with city "" gives null; both values non-blank give a
        // location holding them.
        return location;
    }
}
