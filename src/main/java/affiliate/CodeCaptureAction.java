/*
 * Coroutine body that stores a captured affiliate code together with the layer it came from,
 * unless attribution is already in a terminal state. It reads the state through
 * AffiliatePrefs.readState, then hands context, prefs, code and layer to
 * AffiliateCapture.saveCapture. invoke builds a new instance and runs invokeSuspend right away.
 */
package affiliate;

import android.content.Context;

import aj.CoroutineScope;

import attribution.AttributionState;

import bi.Unit;

import com.google.android.gms.internal.measurement.o4_2;

import fi.Continuation;

import coroutines.CoroutineSingletons;

import hi.SuspendLambda;

import pi.Function2;

import qi.Intrinsics;

public final class CodeCaptureAction extends SuspendLambda implements Function2 {

    public final Context context;
    public final String layer;
    public final String code;

    /**
     * Parameters come in the order context, code, layer, which differs from the field order;
     * create passes them in the constructor's order.
     */
    public CodeCaptureAction(Context context, String code, String layer, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.code = code;
        this.layer = layer;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new CodeCaptureAction(this.context, this.code, this.layer, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CodeCaptureAction continuation = (CodeCaptureAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.a;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.a;
        Context context = this.context;
        String layer = this.layer;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        try {
            Intrinsics.e(context);
            AffiliatePrefs affiliatePrefs = new AffiliatePrefs(context);
            AttributionState state = affiliatePrefs.readState();
            String code = this.code;
            // In a terminal state the code is dropped without saving, so this action never
            // replaces a settled attribution.
            if (state.isTerminal()) {
                Intrinsics.h("msg", "state is terminal — ignoring captured code " + code + " (layer=" + layer + ")");
                return unit;
            }
            AffiliateCapture.saveCapture(context, affiliatePrefs, code, layer);
            return unit;
        } catch (Throwable th) {
            Intrinsics.h("msg", "capture failed for layer=" + layer + ": " + th.getMessage());
            return unit;
        }
    }
}
