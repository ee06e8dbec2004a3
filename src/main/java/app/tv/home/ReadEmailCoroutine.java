/*
 * Coroutine body that reads the JSON profile stored under v2_user_profile, parses it into a
 * UserDto with Gson and returns its e-mail. It returns null when the profile is absent, when the
 * JSON is malformed, when the profile has no e-mail, or when anything in the read throws. It is
 * the same e-mail logic that LoadAccountCoroutine runs on its own.
 */
package app.tv.home;

import android.content.Context;

import com.google.gson.Gson;

import analytics.AnalyticsRepository;

import de.blinkt.openvpn.auth2.model.UserDto;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/** Reads the signed-in user's e-mail from the stored profile; null if missing or unreadable. */
public final class ReadEmailCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    /**
     * Only its application context is used, and a null value is caught by the catch below.
     */
    public final Context $context;

    public ReadEmailCoroutine(Context $context, Continuation $completion) {
        super(2, $completion);
        this.$context = $context;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        ReadEmailCoroutine coroutine = new ReadEmailCoroutine(this.$context, $completion);
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ReadEmailCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        Context context = this.$context;
        Object email;
        try {
            Intrinsics.checkNotNull(context);
            Context appContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
            // The profile is read through AnalyticsRepository with 8 as its second argument.
            AnalyticsRepository prefsRepo = new AnalyticsRepository(appContext, 8);
            Gson gson = new Gson();
            String profileJson = prefsRepo.getString("v2_user_profile");
            UserDto profile;
            if (profileJson != null) {
                try {
                    // A parse exception is caught here and treated as no profile.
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
            // Any other Throwable, a null context included, is wrapped as a failure rather than
            // thrown.
            email = ResultKt.createFailure(th);
        }
        // Callers therefore never see an exception from the read itself, only a String or null.
        return email instanceof Result.Failure ? null : email;
    }
}
