/*
 * Runs as a coroutine body that records the latest connect target in the "always_on_last_target"
 * preferences file. It stores the batch id, object id, country code, server name, the protocol's
 * wire name and the save time, tagged with the active account scope. The scope is read from the
 * "active_account_scope" preferences and is "guest" when absent. Failures during the write are
 * swallowed, so the calling coroutine completes normally.
 */
package app.vpn;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Stores the last connect target for Always On.
public final class AlwaysOnTargetSaver extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context context;
    public final String batchId;
    public final ConnectedSnapshot target;
    public final String countryCode;
    public final String serverName;

    public AlwaysOnTargetSaver(Context context, String batchId, ConnectedSnapshot target, String countryCode, String serverName, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.batchId = batchId;
        this.target = target;
        this.countryCode = countryCode;
        this.serverName = serverName;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new AlwaysOnTargetSaver(this.context, this.batchId, this.target, this.countryCode, this.serverName, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((AlwaysOnTargetSaver) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        Context applicationContext = context.getApplicationContext();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("always_on_last_target", 0);
        String batchId = this.batchId;
        ConnectedSnapshot target = this.target;
        // The target and its protocol are dereferenced before the try, so a null in either fails
        // the coroutine rather than being ignored.
        String objectId = target.objectId;
        String countryCode = this.countryCode;
        String serverName = this.serverName;
        String wire = target.protocol.getWire();
        // Milliseconds since the epoch, stored as "saved_at".
        long currentTimeMillis = System.currentTimeMillis();
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String scope = applicationContext.getApplicationContext().getSharedPreferences("active_account_scope", 0).getString("scope", null);
            // apply() writes to disk asynchronously, and all fields go into one edit, so a reader
            // never sees a mix of old and new values.
            editor.putString("scope", scope == null ? "guest" : scope).putString("batch_id", batchId).putString("object_id", objectId).putString("country_code", countryCode).putString("server_name", serverName).putString("protocol", wire).putLong("saved_at", currentTimeMillis).apply();
        } catch (Throwable th) {
            // a failed save is ignored
        }
        return Unit.INSTANCE;
    }
}
