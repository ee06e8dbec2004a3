package affiliate;

import android.content.Context;
import android.content.SharedPreferences;

import aj.CoroutineScope;

import bi.Unit;

import com.google.android.gms.internal.measurement.o4_2;

import fi.Continuation;

import coroutines.CoroutineSingletons;

import hi.SuspendLambda;

import pi.Function2;

import qi.Intrinsics;

/**
 * Records, in the affiliate preferences, that the claim prompt has been offered.
 */
public final class ClaimPromptAction extends SuspendLambda implements Function2 {

    public final Context context;

    public ClaimPromptAction(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClaimPromptAction(context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClaimPromptAction continuation = (ClaimPromptAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.a;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        try {
            Context context = this.context;
            Intrinsics.e(context);
            SharedPreferences.Editor edit = new AffiliatePrefs(context).prefs.edit();
            // Only ever set to true here; apply() writes asynchronously.
            edit.putBoolean("affiliate_claim_prompt_shown", true).apply();
        } catch (Throwable th) {
            // A failure is only logged; the flag stays unset and the action still returns
            // normally.
            Intrinsics.h("msg", "could not record claim-prompt offer: " + th.getMessage());
        }
        return Unit.a;
    }
}
