/*
 * Continuation object for PrefsStore.readPrefs: on resume, invokeSuspend saves the value in
 * result, sets label's top bit and re-enters readPrefs with three null arguments and itself. Its
 * other fields are not used here.
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

import fi.Continuation;
import hi.ContinuationImpl;

public final class PrefsContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Context context;
    public SharedPreferences prefs;
    public long timestamp;
    public int index;

    public PrefsContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        PrefsStore prefsStore = PrefsStore.instance;
        return PrefsStore.readPrefs(null, null, null, this);
    }
}
