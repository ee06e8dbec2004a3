package affiliate;

import android.content.Context;

import hi.ContinuationImpl;

/**
 * Holds the progress and saved locals of checkAttribution across suspensions.
 */
public final class CodeCaptureContinuation extends ContinuationImpl {

    public final AffiliateService owner;
    public Object result;
    public int label;
    public Context context;
    public String code;
    public AffiliatePrefs prefs;
    public jj.d_2 layer;

    public CodeCaptureContinuation(AffiliateService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters checkAttribution, passing this object as its continuation.
        return this.owner.checkAttribution(null, this);
    }
}
