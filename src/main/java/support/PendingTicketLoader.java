/*
 * Coroutine body that consumes a pending support ticket kept in the support_router_prefs shared
 * preferences. It reads the stored id and save time, removes both keys, parses the id with
 * PushTicketParser and keeps the result only if its age is in range; otherwise, or on any thrown
 * error, it returns null. create copies the context into a fresh instance for each run, and invoke
 * starts that instance.
 */
package support;


import android.content.Context;
import android.content.SharedPreferences;

import push.PushTicketParser;



import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;





public final class PendingTicketLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The argument given to create, read back as the scope when invokeSuspend starts.
     */
    public Object L$0;
    public final Context $context;

    public PendingTicketLoader(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        final PendingTicketLoader pendingTicketLoader = new PendingTicketLoader(this.$context, continuation);
        pendingTicketLoader.L$0 = obj;
        return pendingTicketLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingTicketLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Reads and clears the stored pending ticket; returns it only if it was saved within the last ten minutes.
    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        Context context = this.$context;
        try {
            Intrinsics.checkNotNull(context);
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("support_router_prefs", 0);
            String string = sharedPreferences.getString("pending_ticket_id", null);
            // With no stored id nothing is pending, and the keys are left untouched.
            if (string != null) {
                long savedAt = sharedPreferences.getLong("pending_ticket_saved_at", 0L);
                // Both keys are cleared before parsing and the age check, so a stale or
                // unparseable entry is dropped and never read twice.
                sharedPreferences.edit().remove("pending_ticket_id").remove("pending_ticket_saved_at").apply();
                long now = System.currentTimeMillis();
                Object parsedTicket = PushTicketParser.parse(string);
                obj2 = null;
                if (parsedTicket != null) {
                    // A missing savedAt defaults to 0, giving an age near the current epoch time,
                    // far over 600000 ms, so the ticket is dropped; a negative age is rejected
                    // too. Saved 300000 ms ago it is kept, 600001 ms ago it is dropped.
                    long age = now - savedAt;
                    if (0 <= age && age <= 600000) {
                        obj2 = parsedTicket;
                    }
                }
            } else {
                obj2 = null;
            }
        } catch (Throwable th) {
            // Any exception, including one from parsing, is caught, and the final instanceof check
            // turns that outcome into null.
            obj2 = ResultKt.createFailure(th);
        }
        return obj2 instanceof Result.Failure ? null : obj2;
    }
}
