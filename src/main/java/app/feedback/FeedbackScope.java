/*
 * Holds one static scope object, built once at class load and shared.
 */
package app.feedback;

import android.content.Context;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class FeedbackScope {
    public static final CoroutineScope scope =
            CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    /** Opens, or keeps, the failure window that silences the feedback sheet after the connect-failure UI. */
    public static void recordConnectFailure(Context context, String remedy, String reason) {
        new RecordConnectFailure(context, null).invokeSuspend(Unit.INSTANCE);
    }
}
