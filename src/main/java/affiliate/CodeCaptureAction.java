package affiliate;

import android.content.Context;


import attribution.AttributionState;
import kotlin.ResultKt;








/**
 * Stores a code found automatically, tagged with its layer, unless the attribution state is
 * terminal.
 */
public final class CodeCaptureAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final Context context;
    public final String layer;
    public final String code;

    public CodeCaptureAction(Context context, String code, String layer, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.code = code;
        this.layer = layer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new CodeCaptureAction(this.context, this.code, this.layer, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CodeCaptureAction continuation = (CodeCaptureAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Context context = this.context;
        String layer = this.layer;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNull(context);
            AffiliatePrefs affiliatePrefs = new AffiliatePrefs(context);
            AttributionState state = affiliatePrefs.readState();
            String code = this.code;
            // Once terminal, the stored state and code stay untouched and the new code is dropped.
            if (state.isTerminal()) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("state is terminal — ignoring captured code " + code + " (layer=" + layer + ")", "msg");
                return unit;
            }
            AffiliateCapture.saveCapture(context, affiliatePrefs, code, layer);
            return unit;
        } catch (Throwable th) {
            // Any failure is logged with its layer and swallowed; every path returns Unit and
            // nothing reports back to a caller.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("capture failed for layer=" + layer + ": " + th.getMessage(), "msg");
            return unit;
        }
    }
}
