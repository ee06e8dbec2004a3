/*
 * Holds the paused state of DeviceRegistrar.ensureRegistered: its saved context, preferences and
 * numbers, the value it resumes with, and its step label.
 */
package app.premium;

import android.content.Context;
import android.content.SharedPreferences;


public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;
    public SharedPreferences prefs;
    public int savedInt;
    public long savedLong;
    public Object result;
    public int label;

    public LoadContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this call as a resumption of the saved step, not a
        // fresh start.
        this.label |= Integer.MIN_VALUE;
        DeviceRegistrar deviceRegistrar = DeviceRegistrar.INSTANCE;
        return DeviceRegistrar.ensureRegistered(null, null, null, this);
    }
}
