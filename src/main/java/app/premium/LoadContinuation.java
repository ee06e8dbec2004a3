package app.premium;

import android.content.Context;
import android.content.SharedPreferences;

import gi.Continuation;
import ii.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public Context context;
    public SharedPreferences prefs;
    public int savedInt;
    public long savedLong;
    public Object result;
    public int label;

    public LoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // ii.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks a resumption; ensureRegistered gets null arguments and reads context, prefs and
        // the saved numbers back from this object.
        this.label |= Integer.MIN_VALUE;
        DeviceRegistrar deviceRegistrar = DeviceRegistrar.INSTANCE;
        return DeviceRegistrar.ensureRegistered(null, null, null, this);
    }
}
