package affiliate;

import android.content.Context;
import kotlinx.coroutines.CoroutineScope;



/**
 * Keeps readInstallReferrer's context and progress while it is suspended.
 */
public final class AffiliateSetupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Context context;
    public Object result;
    public int label;

    public AffiliateSetupContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        CoroutineScope scope = AffiliateDetector.scope;
        // Resumes through the static method with null arguments and this continuation.
        return AffiliateDetector.readInstallReferrer(null, null, this);
    }
}
